/*
 * Fetches the privacy policy for the device's region, stores it when it is marked required, and
 * publishes each outcome as PolicyData on a PublishSubject. A volatile in-flight flag makes calls
 * a no-op while a fetch is pending; the success and error handlers reset it. buildConsents turns a
 * policy into ACCEPT consent records, one for each combination of entry, purpose and locale in its
 * first group. The companion's needsConsent compares stored consents against the latest policy's
 * id and version.
 */
package app.account;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import app.privacy.Consent;
import app.privacy.PolicyEntry;
import app.privacy.PolicyGroup;
import app.privacy.PolicyHeader;
import app.privacy.PolicyLocale;
import app.privacy.PolicyPurpose;
import app.privacy.PolicyRecord;




import app.consent.ConsentStore;


import android.content.Context;




import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

import app.support.ActivityUtils;

import app.api.PolicyData;
import app.api.PrivacyService;

import app.brand.BrandStringsKt;

public final class ConsentManager implements manager.PolicyManager {
   public static final Companion companion = new Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);
   private final String apiKey;
   private final PublishSubject resultSubject;
   private final ConsentStore policyStore;
   /**
    * True from requestConsent until a success or error handler runs; it is volatile because those
    * handlers run on an IO thread.
    */
   private volatile boolean requestInFlight;
   private final Context context;
   private final PrivacyService privacyService;

   public ConsentManager(PrivacyService privacyService, ConsentStore policyStore, Context context, String apiKey) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(privacyService, "privacyService");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(policyStore, "policyStore");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiKey, "apiKey");
      this.privacyService = privacyService;
      this.policyStore = policyStore;
      this.context = context;
      this.apiKey = apiKey;
      // A PublishSubject delivers only to current subscribers, so a result reaches only callers
      // that subscribed before the fetch finished.
      PublishSubject subject = PublishSubject.create();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
      this.resultSubject = subject;
   }

   /**
    * Only required policies are saved to the store, but the success handler still publishes every
    * fetched policy.
    */
   private static final kotlin.Unit requestPrivacyPolicy$lambda$0(ConsentManager manager, PolicyRecord policy) {
      if(policy.isRequired()) {
         ConsentStore store = manager.policyStore;
         kotlin.jvm.internal.Intrinsics.checkNotNull(policy);
         store.savePolicy(policy);
      }

      return kotlin.Unit.INSTANCE;
   }

   private static final void requestPrivacyPolicy$lambda$1(kotlin.jvm.functions.Function1 function, Object value) {
      function.invoke(value);
   }

   private static final kotlin.Unit requestPrivacyPolicy$lambda$2(ConsentManager manager, PolicyRecord policy) {
      manager.resultSubject.onNext(PolicyData.companion.success(policy));
      // The flag is cleared only after onNext returns, so a subscriber that calls requestConsent
      // from inside its handler is ignored.
      manager.requestInFlight = false;
      return kotlin.Unit.INSTANCE;
   }

   private static final void requestPrivacyPolicy$lambda$3(kotlin.jvm.functions.Function1 function, Object value) {
      function.invoke(value);
   }

   private static final kotlin.Unit requestPrivacyPolicy$lambda$4(ConsentManager manager, Throwable error) {
      PublishSubject subject = manager.resultSubject;
      PolicyData.Companion dataCompanion = PolicyData.companion;
      kotlin.jvm.internal.Intrinsics.checkNotNull(error);
      subject.onNext(dataCompanion.failure(error));
      // Errors are sent as a failure value rather than through onError, so the subject is not
      // terminated and can serve later requests.
      manager.requestInFlight = false;
      return kotlin.Unit.INSTANCE;
   }

   private static final void requestPrivacyPolicy$lambda$5(kotlin.jvm.functions.Function1 function, Object value) {
      function.invoke(value);
   }

   public final void requestConsent() {
      // Calls made while a fetch is pending return at once; they are not queued.
      if(!this.requestInFlight) {
         this.requestInFlight = true;
         PrivacyService service = this.privacyService;
         ActivityUtils activityUtils = ActivityUtils.INSTANCE;
         Locale locale = Locale.getDefault();
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
         // subscribeOn moves the fetch to the IO scheduler; with no observeOn, the handlers below
         // and the subject's emissions run there too.
         Observable request = service.fetchPolicy(activityUtils.getRegion(locale), this.apiKey).subscribeOn(Schedulers.io());
         kotlin.jvm.functions.Function1 savePolicy = given -> requestPrivacyPolicy$lambda$0(this, (PolicyRecord)given);
         // doOnNext runs before the success handler, so a required policy is saved before it is
         // published.
         Observable savingRequest = request.doOnNext(value -> requestPrivacyPolicy$lambda$1(savePolicy, value));
         kotlin.jvm.functions.Function1 publishSuccess = given -> requestPrivacyPolicy$lambda$2(this, (PolicyRecord)given);
         Consumer onSuccess = value -> requestPrivacyPolicy$lambda$3(publishSuccess, value);
         kotlin.jvm.functions.Function1 publishFailure = given -> requestPrivacyPolicy$lambda$4(this, (Throwable)given);
         savingRequest.subscribe(onSuccess, value -> requestPrivacyPolicy$lambda$5(publishFailure, value));
      }

   }

   /**
    * Returns an empty list when the policy, its header, its first group or that group's entries
    * are missing. Example: 2 entries, 3 purposes and 2 locales give 12 consents.
    */
   public final List buildConsents(PolicyRecord policy) {
      ArrayList consents = new ArrayList();
      if(policy != null) {
         // A single timestamp, taken in the GMT zone and printed in ISO-8601 form with
         // milliseconds, is shared by every consent built in this call.
         DateTime now = DateTime.now().withZone(DateTimeZone.forID("GMT"));
         String timestamp = ISODateTimeFormat.dateTime().print(now);
         PolicyHeader header = policy.getHeader();
         List groups;
         PolicyGroup group;
         if(header != null && (groups = header.getGroups()) != null && !groups.isEmpty()) {
            // Only the first group is used; any later groups are ignored.
            group = (PolicyGroup)groups.get(0);
         } else {
            group = null;
         }

         if(group != null) {
            Iterable entries = group.getEntries();
            if(entries != null) {
               Iterator entryIterator = entries.iterator();

               while(entryIterator.hasNext()) {
                  PolicyEntry entry = (PolicyEntry)entryIterator.next();
                  Iterator purposeIterator = group.getPurposes().iterator();

                  while(purposeIterator.hasNext()) {
                     PolicyPurpose purpose = (PolicyPurpose)purposeIterator.next();
                     Iterator localeIterator = group.getLocales().iterator();

                     while(localeIterator.hasNext()) {
                        PolicyLocale policyLocale = (PolicyLocale)localeIterator.next();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(timestamp);
                        ActivityUtils activityUtils = ActivityUtils.INSTANCE;
                        Locale locale = Locale.getDefault();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
                        // The region and client name are recomputed for every consent from the
                        // current default locale and the brand strings.
                        String region = activityUtils.getRegion(locale);
                        String headerPolicyId = header.getPolicyId();
                        String entryId = entry.getId();
                        int version = policy.getVersion();
                        int revision = policy.getRevision();
                        String policyId = policy.getPolicyId();
                        String purposeCode = purpose.getPurpose().getCode();
                        String clientName = BrandStringsKt.getShortBrandNameForDefault(this.context, null, 2, null) + " " + BrandStringsKt.getBrandNameForDefault(this.context, null, null, 6, null) + " Android";
                        String localeCode = policyLocale.getLanguage().getCode();
                        header.getTitle();
                        // Every consent records the ACCEPT decision, and its last field is left
                        // null.
                        consents.add(new Consent(timestamp, entryId, purposeCode, "ACCEPT", policyId, revision, headerPolicyId, localeCode, version, clientName, region, null));
                     }
                  }
               }
            }
         }
      }

      return consents;
   }

   /**
    * A null result from the store becomes an empty list, which needsConsent treats as needing
    * consent.
    */
   public final List getConsents() {
      List consents = this.policyStore.getConsents();
      if(consents == null) {
         consents = kotlin.collections.CollectionsKt.emptyList();
      }

      return consents;
   }

   public final PolicyRecord getPolicy() {
      return this.policyStore.getPolicy();
   }

   public final PublishSubject<PolicyData> getResultSubject() {
      return this.resultSubject;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Example: a stored consent for the latest policy's id with version 2, against a latest
       * version of 3, gives true; equal versions give false.
       */
      public final boolean needsConsent(List userConsents, PolicyRecord latestPolicy) {
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userConsents, "userConsents");
         boolean empty = userConsents.isEmpty();
         boolean needsConsent = false;
         // An empty consent list always means consent is needed, even when latestPolicy is null.
         if(empty) {
            needsConsent = true;
         } else {
            Iterator iterator = userConsents.iterator();

            Object match;
            while(true) {
               if(!iterator.hasNext()) {
                  match = null;
                  break;
               }

               match = iterator.next();
               String policyId = ((Consent)match).getPolicyId();
               // When latestPolicy is null the id stays null, equals never matches, and the result
               // is true.
               String latestPolicyId = null;
               if(latestPolicy != null) {
                  latestPolicyId = latestPolicy.getPolicyId();
               }

               // The first consent with a matching policy id is taken; later consents for the same
               // id are not compared.
               if(policyId.equals(latestPolicyId)) {
                  break;
               }
            }

            Consent consent = (Consent)match;
            if(consent == null || latestPolicy == null || consent.getVersion() < latestPolicy.getVersion()) {
               needsConsent = true;
            }
         }

         return needsConsent;
      }
   }
}

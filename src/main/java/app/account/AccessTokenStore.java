/*
 * Stores access and refresh tokens in private shared preferences, each encrypted with an
 * AES-256-GCM key held in the Android keystore, along with an expiry in epoch seconds.
 * Construction first makes sure that key exists, migrating tokens encrypted under a legacy RSA
 * keystore entry when that entry is present. Only then does it load the stored ciphertexts and
 * expiry into fields. Saving updates the fields and preferences together, while the getters
 * decrypt on every call and return the text "Error" when nothing is stored. Validity checks look
 * only at the stored ciphertext and expiry, and key-creation failures are kept as one tracking
 * event that callers read and clear.
 */
package app.account;



import timber.log.Timber;
import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import app.analytics.events.CryptographyEvent;
import app.analytics.events.TrackingEvent;

import app.api.TokenResponse;

public final class AccessTokenStore {
   public static final Companion companion = new Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);
   /**
    * Holds the last key-creation failure, set by trackCryptographyError and left for the caller to
    * read and clear; null when none is pending.
    */
   private TrackingEvent trackingEvent;
   private final Context applicationContext;
   private final KeyStore keyStore;
   private final KeyGenerator keyGen;
   /**
    * Set by saveTokens from the response but never written to preferences, so each new instance
    * starts with it empty.
    */
   private String idToken;
   /**
    * Expiry in epoch seconds; -1 means no expiry is stored, which makes isTokenValid false.
    */
   private long expiration;
   private final SharedPreferences prefs;
   /**
    * accessToken and refreshToken hold the Base64 ciphertext exactly as stored in preferences, not
    * the plain token; null means nothing is stored.
    */
   private String accessToken;
   private String refreshToken;

   public AccessTokenStore(Context applicationContext, KeyStore keyStore, KeyGenerator keyGen) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyStore, "keyStore");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyGen, "keyGen");
      this.applicationContext = applicationContext;
      this.keyStore = keyStore;
      this.keyGen = keyGen;
      this.idToken = "";
      this.expiration = -1L;
      // Mode 0 keeps the file private to the app; the access token, refresh token and expiry keys
      // all live in it.
      this.prefs = applicationContext.getSharedPreferences("BMW_PREFS", 0);
      // Must run before the reads below, because key creation or migration can clear or rewrite
      // the stored tokens; reading first would load stale ciphertexts.
      createKeyIfNeeded();
      this.accessToken = this.prefs.getString("KEY_ACCESS_TOKEN", null);
      this.refreshToken = this.prefs.getString("KEY_REFRESH_TOKEN", null);
      this.expiration = this.prefs.getLong("KEY_EXPIRATION", -1L);
   }

   // Re-encrypts tokens stored under the old RSA key with a new AES key.
   private final void migrateFromOldKey() throws InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
         NoSuchPaddingException {
      // The fields are reloaded here because migration runs from the constructor before the fields
      // are first read.
      this.accessToken = this.prefs.getString("KEY_ACCESS_TOKEN", null);
      this.refreshToken = this.prefs.getString("KEY_REFRESH_TOKEN", null);
      this.expiration = this.prefs.getLong("KEY_EXPIRATION", -1L);
      CharSequence storedAccessToken = this.accessToken;
      if(storedAccessToken != null && storedAccessToken.length() != 0) {
         CharSequence storedRefreshToken = this.refreshToken;
         // Migration happens only when both tokens are present and the expiry is still in the
         // future. Otherwise the legacy data is dropped by creating a fresh key, which clears the
         // tokens and deletes the legacy entry.
         if(storedRefreshToken != null && storedRefreshToken.length() != 0 && isTokenValid()) {
            String decryptedAccessToken = decryptAccessTokenOldKey();
            String decryptedRefreshToken = decryptRefreshTokenOldKey();
            // The expiry is kept in a local because createNewKeyIfNeeded calls clearTokens, which
            // resets the field to -1 and removes the preference.
            long savedExpiration = this.expiration;
            // A decryption failure shows up as an empty string or the text "Error"; either one
            // abandons migration and falls through to a plain key reset.
            if(decryptedAccessToken.length() > 0 && !kotlin.jvm.internal.Intrinsics.areEqual(decryptedAccessToken, "Error") && decryptedRefreshToken.length() > 0 && !kotlin.jvm.internal.Intrinsics.areEqual(decryptedRefreshToken, "Error")) {
               // The plaintexts are re-saved only once the new key exists; if generation fails,
               // the tokens stay cleared.
               if(createNewKeyIfNeeded()) {
                  saveAccessToken(decryptedAccessToken);
                  saveRefreshToken(decryptedRefreshToken);
                  SharedPreferences preferences = this.prefs;
                  kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "prefs");
                  SharedPreferences.Editor editor = preferences.edit();
                  editor.putLong("KEY_EXPIRATION", savedExpiration);
                  editor.apply();
               }
               return;
            }
            createNewKeyIfNeeded();
            return;
         }
      }
      createNewKeyIfNeeded();
   }

   /**
    * Does nothing when the new key alias already exists; otherwise it migrates from the legacy
    * entry if one is present, or generates a fresh key.
    */
   private final void createKeyIfNeeded() {
      try {
         if(!this.keyStore.containsAlias("com.sysalio.driversguide.eagmode")) {
            if(this.keyStore.containsAlias("com.sysalio.driversguide")) {
               Timber.d("[AccessTokenStore][createKeyIfNeeded] old key exists, convert to new key");
               migrateFromOldKey();
            } else {
               Timber.d("[AccessTokenStore][createKeyIfNeeded] create a new key");
               createNewKeyIfNeeded();
            }
         }
      } catch (Throwable thrown) {
         // Checked keystore and cipher exceptions are rethrown unchanged, so they escape the
         // constructor as if they were unchecked.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns true when the key already existed, or was just generated and found in the keystore.
    * Returns false when generation threw or the key is still missing afterwards.
    */
   private final boolean createNewKeyIfNeeded() throws KeyStoreException {
      boolean containsAlias = this.keyStore.containsAlias("com.sysalio.driversguide.eagmode");
      boolean created = true;
      if(!containsAlias) {
         try {
            // Tokens are wiped and the legacy entry is deleted before generation, so even a failed
            // generation leaves no stored tokens.
            clearTokens();
            deleteOldKey();
            // Purpose 3 combines the encrypt and decrypt flags. Requiring randomized encryption
            // makes the keystore choose each IV, which is why encryptToken never supplies one.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("com.sysalio.driversguide.eagmode",
                  3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256)
                  .setRandomizedEncryptionRequired(true);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(builder, "setRandomizedEncryptionRequired(...)");
            this.keyGen.init(builder.build());
            this.keyGen.generateKey();
            // Generation is followed by a second lookup of the alias; if the key is still absent,
            // the failure is recorded only as a tracking event.
            if(!this.keyStore.containsAlias("com.sysalio.driversguide.eagmode")) {
               trackCryptographyError("AES_256_GCM_NoPadding", "key not found in AndroidKeyStore");
               created = false;
            }
            Timber.d("[AccessTokenStore][createNewKeyIfNeeded] new key created");
         } catch (Exception e) {
            Timber.e("[AccessTokenStore][createNewKeyIfNeeded] Exception: " + e);
            String simpleName = e.getClass().getSimpleName();
            String message = e.getMessage();
            trackCryptographyError("AES_256_GCM_NoPadding", "Exception: " + simpleName + " " + (message == null ? "" : message));
            created = false;
         }
      }
      return created;
   }

   // The stored value is Base64 of the 12-byte IV followed by the GCM ciphertext.
   private final String decryptToken(String encrypted) {
      try {
         String decrypted = "";
         try {
            // The key is looked up on every call, so decryption always uses whatever key the alias
            // holds at that moment.
            Key key = this.keyStore.getKey("com.sysalio.driversguide.eagmode", null);
            SecretKey secretKey = key instanceof SecretKey ? (SecretKey)key : null;
            byte[] data = Base64.decode(encrypted, 0);
            kotlin.jvm.internal.Intrinsics.checkNotNull(data);
            // Example: a 33-byte decoded value splits into the 12-byte IV and 21 bytes of
            // ciphertext. The last 16 of those are the GCM tag, which leaves a 5-byte token.
            byte[] iv = kotlin.collections.ArraysKt.copyOfRange(data, 0, 12);
            byte[] cipherText = kotlin.collections.ArraysKt.copyOfRange(data, 12, data.length);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the GCM tag length in bits.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            CipherInputStream stream = new CipherInputStream(new ByteArrayInputStream(cipherText), cipher);
            // Output is collected one byte at a time in a list, then turned into an array of the
            // same length for UTF-8 decoding.
            List bytes = new ArrayList<>();
            for(int read = stream.read(); read != -1; read = stream.read()) {
               bytes.add(Byte.valueOf((byte)read));
            }
            stream.close();
            byte[] plain = kotlin.collections.CollectionsKt.toByteArray(bytes);
            int size = bytes.size();
            Charset charset = Charset.forName("UTF-8");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
            decrypted = new String(plain, 0, size, charset);
         } catch (KeyStoreException e) {
            Timber.e("[AccessTokenStore][decryptToken] KeyStoreException: " + e);
         } catch (UnrecoverableEntryException e) {
            Timber.e("[AccessTokenStore][decryptToken] UnrecoverableEntryException: " + e);
         } catch (IOException e) {
            Timber.e("[AccessTokenStore][decryptToken] IOException: " + e);
         }
         return decrypted;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Decrypts a value written under the legacy RSA entry; the whole Base64 payload goes to the
    * cipher, with no IV prefix, unlike the AES format.
    */
   private final String decryptTokenOldKey(String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
      String decrypted = "";
      try {
         KeyStore store = this.keyStore;
         PrivateKey key = null;
         KeyStore.Entry entry = store.getEntry("com.sysalio.driversguide", null);
         KeyStore.PrivateKeyEntry privateKeyEntry;
         if(entry instanceof KeyStore.PrivateKeyEntry) {
            privateKeyEntry = (KeyStore.PrivateKeyEntry)entry;
         } else {
            privateKeyEntry = null;
         }
         Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
         cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry != null ? privateKeyEntry.getPrivateKey() : key);
         CipherInputStream stream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(encrypted, 0)), cipher);
         List bytes = new ArrayList<>();
         for(int read = stream.read(); read != -1; read = stream.read()) {
            bytes.add(Byte.valueOf((byte)read));
         }
         byte[] plain = kotlin.collections.CollectionsKt.toByteArray(bytes);
         int size = bytes.size();
         Charset charset = Charset.forName("UTF-8");
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
         decrypted = new String(plain, 0, size, charset);
      } catch (KeyStoreException e) {
         Timber.e("[AccessTokenStore][decryptTokenOldKey] KeyStoreException: " + e);
      } catch (UnrecoverableEntryException e) {
         Timber.e("[AccessTokenStore][decryptTokenOldKey] UnrecoverableEntryException: " + e);
      } catch (IOException e) {
         Timber.e("[AccessTokenStore][decryptTokenOldKey] IOException: " + e);
      }
      return decrypted;
   }

   /**
    * Called only from createNewKeyIfNeeded, so the legacy entry is removed just before a new key
    * is generated.
    */
   private final void deleteOldKey() throws KeyStoreException {
      if(this.keyStore.containsAlias("com.sysalio.driversguide")) {
         this.keyStore.deleteEntry("com.sysalio.driversguide");
         Timber.d("[AccessTokenStore][deleteOldKey] old key deleted");
      }
   }

   private final String encryptToken(String token) {
      try {
         String encrypted = "";
         try {
            Key key = this.keyStore.getKey("com.sysalio.driversguide.eagmode", null);
            SecretKey secretKey = key instanceof SecretKey ? (SecretKey)key : null;
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is given, so the keystore produces a fresh random one for each call, and the
            // same token encrypts differently every time.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] iv = cipher.getIV();
            // The tag and IV lengths are read back only to log them; a failure here is logged and
            // encryption carries on.
            try {
               GCMParameterSpec parameterSpec = cipher.getParameters().getParameterSpec(GCMParameterSpec.class);
               int tLen = parameterSpec.getTLen();
               int length = parameterSpec.getIV().length;
               Timber.i("[AccessTokenStore][encryptToken] tagLength=" + tLen + ", ivLength=" + length);
            } catch (InvalidParameterSpecException e) {
               Timber.e("[AccessTokenStore][encryptToken] InvalidParameterSpecException: " + e);
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The IV goes first, unencrypted, because decryptToken reads it back from the first 12
            // bytes.
            stream.write(iv);
            CipherOutputStream cipherStream = new CipherOutputStream(stream, cipher);
            Charset charset = Charset.forName("UTF-8");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
            byte[] bytes = token.getBytes(charset);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            cipherStream.write(bytes);
            // Closing the cipher stream finishes GCM and appends the authentication tag; reading
            // the buffer before closing would leave the tag out.
            cipherStream.close();
            // Flag 0 is default Base64, which adds line breaks that decode accepts. Example: a
            // 5-byte token gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
            String encoded = Base64.encodeToString(stream.toByteArray(), 0);
            kotlin.jvm.internal.Intrinsics.checkNotNull(encoded);
            encrypted = encoded;
         } catch (KeyStoreException e) {
            Timber.e("[AccessTokenStore][encryptToken] KeyStoreException: " + e);
         } catch (UnrecoverableEntryException e) {
            Timber.e("[AccessTokenStore][encryptToken] UnrecoverableEntryException: " + e);
         } catch (IOException e) {
            Timber.e("[AccessTokenStore][encryptToken] IOException: " + e);
         }
         return encrypted;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private final String decryptAccessTokenOldKey() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
      String storedAccessToken = this.accessToken;
      if(storedAccessToken != null) {
         String decrypted = decryptTokenOldKey(storedAccessToken);
         if(decrypted != null) {
            return decrypted;
         }
      }
      return "Error";
   }

   private final String decryptRefreshTokenOldKey() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
      String storedRefreshToken = this.refreshToken;
      if(storedRefreshToken != null) {
         String decrypted = decryptTokenOldKey(storedRefreshToken);
         if(decrypted != null) {
            return decrypted;
         }
      }
      return "Error";
   }

   /**
    * Updates the field and preferences with the same ciphertext; apply updates the in-memory
    * preferences at once and writes to disk in the background. An empty ciphertext from a failed
    * encryption is stored as an empty string, which hasValidAccessToken treats as no token.
    */
   private final void saveAccessToken(String token) {
      this.accessToken = encryptToken(token);
      SharedPreferences preferences = this.prefs;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "prefs");
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("KEY_ACCESS_TOKEN", String.valueOf(this.accessToken));
      editor.apply();
   }

   /**
    * Replaces any earlier event, so only the most recent failure is kept.
    */
   private final void trackCryptographyError(String algorithm, String reason) {
      this.trackingEvent = new CryptographyEvent.KeyNotCreated(algorithm, reason);
   }

   private final void saveExpiration(long expiresIn) {
      // expiresIn is a lifetime in seconds added to the current epoch seconds. Example: with the
      // clock at 1000 s and expiresIn 3600, the expiry becomes 4600, and isTokenValid turns false
      // at 4600.
      this.expiration = expiresIn + new Date().getTime() / TimeUnit.SECONDS.toMillis(1L);
      SharedPreferences preferences = this.prefs;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "prefs");
      SharedPreferences.Editor editor = preferences.edit();
      editor.putLong("KEY_EXPIRATION", this.expiration);
      editor.apply();
   }

   private final void saveRefreshToken(String token) {
      this.refreshToken = encryptToken(token);
      SharedPreferences preferences = this.prefs;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "prefs");
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("KEY_REFRESH_TOKEN", String.valueOf(this.refreshToken));
      editor.apply();
   }

   // Expiration is stored in seconds since the epoch.
   private final boolean isTokenValid() {
      // The comparison is strict, so a token counts as invalid in the very second it expires; an
      // expiry of -1 always fails.
      return this.expiration > new Date().getTime() / TimeUnit.SECONDS.toMillis(1L);
   }

   /**
    * Resets the fields and removes all three preference keys but keeps the keystore key, so later
    * saves reuse it.
    */
   public final void clearTokens() {
      Timber.d("[AccessTokenStore][clearTokens]");
      this.accessToken = null;
      this.refreshToken = null;
      this.expiration = -1L;
      SharedPreferences preferences = this.prefs;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "prefs");
      SharedPreferences.Editor editor = preferences.edit();
      editor.remove("KEY_ACCESS_TOKEN");
      editor.remove("KEY_REFRESH_TOKEN");
      editor.remove("KEY_EXPIRATION");
      editor.apply();
   }

   /**
    * Decrypts on every call; returns "Error" when no token is stored, and an empty string when
    * decryption hits a keystore or stream error.
    */
   public final String getAccessToken() {
      String storedAccessToken = this.accessToken;
      if(storedAccessToken != null) {
         String decrypted = decryptToken(storedAccessToken);
         if(decrypted != null) {
            return decrypted;
         }
      }
      return "Error";
   }

   /**
    * Example: a token "abc" yields "Bearer abc", while "Error" or an empty decryption yields an
    * empty header.
    */
   public final String getAuthorizationHeader() {
      String token = getAccessToken();
      if(!kotlin.jvm.internal.Intrinsics.areEqual(token, "Error") && token.length() != 0) {
         return "Bearer " + token;
      }
      return "";
   }

   public final TrackingEvent getTrackingEvent() {
      return this.trackingEvent;
   }

   public final String getRefreshToken() {
      String storedRefreshToken = this.refreshToken;
      if(storedRefreshToken != null) {
         String decrypted = decryptToken(storedRefreshToken);
         if(decrypted != null) {
            return decrypted;
         }
      }
      return "Error";
   }

   /**
    * Checks only that a ciphertext is stored and the expiry is in the future; no decryption is
    * attempted.
    */
   public final boolean hasValidAccessToken() {
      CharSequence storedAccessToken = this.accessToken;
      return storedAccessToken != null && storedAccessToken.length() > 0 && isTokenValid();
   }

   public final void clearTrackingEvent() {
      this.trackingEvent = null;
   }

   /**
    * True only when the access token is missing or expired while a non-blank refresh ciphertext is
    * stored. Example: after clearTokens the result is false, because the refresh token is null
    * too.
    */
   public final boolean needsRefresh() {
      if(!hasValidAccessToken()) {
         String storedRefreshToken = this.refreshToken;
         if(storedRefreshToken != null && !kotlin.text.StringsKt.isBlank(storedRefreshToken)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Each value is encrypted and written with its own apply; the ID token is kept only in memory.
    */
   public final void saveTokens(TokenResponse raw) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(raw, "raw");
      saveAccessToken(raw.getAccessToken());
      saveRefreshToken(raw.getRefreshToken());
      saveExpiration(raw.getExpiresIn());
      this.idToken = raw.getIdToken();
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }
   }
}

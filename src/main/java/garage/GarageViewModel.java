/*
 * Backs the garage screen. It builds one card view model per VIN, keeps the cards in an observable
 * list that the adapter state renders, and routes each card's taps back through callbacks supplied
 * by the owner. updateVehicleList looks up catalog entries in the list passed to setVehicles and
 * calls getManualUpdateManager for every card, so both must be in place before it runs. Delete and
 * remove both hand a title, a message and a deferred action to the deleteConfirmation callback.
 * Several reads block on the manual store.
 */
package garage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import app.guide.VehicleCatalog;


import app.account.AccountViewModel;


import app.repository.BookmarkRepository;

import app.repository.ManualStore;

import app.consent.CustomerRepository;

import animation.AutoUpdateManager;



import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.manual.card.AdapterState;
import app.manual.card.ManualCardViewModel;

import app.brand.BrandStringsKt;

import app.support.BrandStrings;

import app.support.GcdmConfig;
import app.support.ActivityUtils;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceActivity;
import com.sysalio.driversguide.ui.newownersmanual.NewRentaNixActivity;
import com.sysalio.driversguidecore.model.api.account.Vehicle;
import com.sysalio.driversguidecore.model.data.Manual;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class GarageViewModel extends BaseObservable {

  private final Context context;
  private final ManualStore manualStore;
  private final BookmarkRepository bookmarkStore;
  private final CustomerRepository customerStore;
  private final AccountViewModel accountManager;
  /**
   * Called with a title string, a message string and a Function0 that performs the change once the
   * user confirms.
   */
  private final Function3 deleteConfirmation;
  /**
   * Invoked with no arguments when the account call in deleteVehicleFromServer completes.
   */
  private final Function0 vinsChangedListener;
  /**
   * Receives the VIN of a card whose download was requested; it is never called for a card without
   * a VIN.
   */
  private final Function1 downloadListener;

  /**
   * Passed to every card as its active manual selection, so all cards share this one subject.
   */
  private final BehaviorSubject eventSubject;
  /**
   * Receives the card list and the edit mode, and is told to refresh after each change.
   */
  private final AdapterState adapterState;
  private final ObservableArrayList vehicleViewModels;

  private boolean editMode;
  public AutoUpdateManager manualUpdateManager;
  public View.OnLongClickListener longClickListener;
  private Function1 contentListener;
  /**
   * Catalog entries that are searched by VIN. Until setVehicles is called the list is empty, so
   * every card built in that state gets a null entry.
   */
  private List vehicles = CollectionsKt.emptyList();

  public GarageViewModel(Context mContext, ManualStore manualStore,
      BookmarkRepository bookmarkStore, CustomerRepository customerStore,
      AccountViewModel accountManager,
      Function3 onShowDeleteConfirmation,
      Function0 onVinsChanged, Function1 onDownloadContentClicked) {
    super();
    Intrinsics.checkNotNullParameter(mContext, "mContext");
    Intrinsics.checkNotNullParameter(manualStore, "manualStore");
    Intrinsics.checkNotNullParameter(bookmarkStore, "bookmarkStore");
    Intrinsics.checkNotNullParameter(customerStore, "customerStore");
    Intrinsics.checkNotNullParameter(accountManager, "accountManager");
    Intrinsics.checkNotNullParameter(onShowDeleteConfirmation, "onShowDeleteConfirmation");
    Intrinsics.checkNotNullParameter(onVinsChanged, "onVinsChanged");
    Intrinsics.checkNotNullParameter(onDownloadContentClicked, "onDownloadContentClicked");

    this.context = mContext;
    this.manualStore = manualStore;
    this.bookmarkStore = bookmarkStore;
    this.customerStore = customerStore;
    this.accountManager = accountManager;
    this.deleteConfirmation = onShowDeleteConfirmation;
    this.vinsChangedListener = onVinsChanged;
    this.downloadListener = onDownloadContentClicked;
    BehaviorSubject subject = BehaviorSubject.create();
    Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
    this.eventSubject = subject;
    this.adapterState = new AdapterState();
    this.vehicleViewModels = new ObservableArrayList();
    DriversGuideApplication.Companion.getAppComponent(mContext).inject(this);
  }

  /**
   * These helpers run only from the confirmation actions built below; returning Unit lets each
   * lambda serve as a Function0.
   */
  private static final Unit confirmDeleteVehicle(GarageViewModel garageViewModel,
      ManualCardViewModel viewModel) {
    garageViewModel.deleteVehicleFromServer(viewModel);
    return Unit.INSTANCE;
  }

  private static final Unit confirmRemoveVehicle(GarageViewModel garageViewModel,
      ManualCardViewModel viewModel) {
    garageViewModel.removeVehicle(viewModel);
    return Unit.INSTANCE;
  }

  /**
   * Removes only the first card whose VIN equals vin, and nothing if none match. The loop breaks
   * right after the removal, because advancing this iterator over the changed ArrayList would
   * throw ConcurrentModificationException.
   */
  private final void removeVinFromList(String vin) {
    Iterator iterator = this.vehicleViewModels.iterator();

    Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

    while (iterator.hasNext()) {
      ManualCardViewModel vehicleViewModel = (ManualCardViewModel) iterator.next();
      if (Intrinsics.areEqual(vehicleViewModel.getVin(),
          vin)) {
        this.vehicleViewModels.remove(vehicleViewModel);
        break;
      }
    }
  }

  private void openRentaNix() {
    Context context = this.context;
    context.startActivity(NewRentaNixActivity.Companion.newIntent$default(NewRentaNixActivity.Companion, context,
        null, 2, null));
  }

  /**
   * Returns the account's vehicle only if the VIN differs from the default brand title string, a
   * customer is loaded, the user is signed in and findVehicle matches. In every other case it
   * returns a new Vehicle that carries just the VIN.
   */
  private Vehicle getVehicleForVin(String vin) {
    String defaultTitle = this.context.getString(BrandStringsKt.getBrandTitleResIdDefault(null, null, 3, null));
    Intrinsics.checkNotNullExpressionValue(defaultTitle, "getString(...)");

    if (!Intrinsics.areEqual(vin, defaultTitle) && this.customerStore.getCustomer() != null
        && ActivityUtils.isSignedIn(this.context) && this.customerStore
        .findVehicle(vin) != null) {
      return this.customerStore.findVehicle(vin);
    } else {
      // Placeholder vehicle when no account vehicle matches the VIN.
      return new Vehicle(null, null, vin, null, null, Boolean.FALSE, null, null);
    }
  }

  /**
   * The stored manual and its bookmarks are deleted only if the blocking containsManual check
   * returns TRUE.
   */
  private void removeVehicle(ManualCardViewModel viewModel) {
    String vin = viewModel.getVin();
    if (vin != null) {
      if (Intrinsics.areEqual(this.manualStore.containsManual(vin).blockingGet(), Boolean.TRUE)) {
        this.bookmarkStore.removeVinBookmarks(vin);
        this.manualStore.deleteManualByVin(this.context, vin);
      }

      // The card leaves the list only for a known brand name or when the user is signed out, so a
      // signed-in user's other card stays. The adapter refreshes in every case, including a null
      // VIN.
      if (BrandStringsKt.isKnownBrandName(this.context, vin) || !ActivityUtils.isSignedIn(this.context)) {
        removeVinFromList(vin);
      }
    }

    this.getAdapterState().notifyDataSetChanged();
  }

  /**
   * Removes the card locally first. Then, if the card has a vehicle and the user is signed in, it
   * calls addVehicle on the account manager and, on completion on the main thread, invokes
   * vinsChangedListener.
   */
  private void deleteVehicleFromServer(ManualCardViewModel viewModel) {
    removeVehicle(viewModel);
    Vehicle vehicle;
    if ((vehicle = viewModel.getVehicle()) != null && ActivityUtils.isSignedIn(this.context)) {
      GarageViewModel owner = this;
      AccountViewModel account = this.accountManager;
      account.addVehicle(vehicle).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        GarageViewModel.notifyVehicleDeleted(owner);
      });
    }

  }

  private static void notifyVehicleDeleted(GarageViewModel garageViewModel) {
    garageViewModel.vinsChangedListener.invoke();
  }

  public final boolean isEditMode() {
    return editMode;
  }

  public final RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(this.context);
  }

  /**
   * Throws UninitializedPropertyAccessException naming mLongClickListener while the field is
   * unset; the return after that call is never reached.
   */
  public final View.OnLongClickListener getLongClickListener() {
    View.OnLongClickListener listener = this.longClickListener;
    if (listener != null) {
      return listener;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mLongClickListener");
      return null;
    }
  }

  /**
   * Like getLongClickListener, this throws while the field is unset, so updateVehicleList fails
   * until the field has been assigned.
   */
  public final AutoUpdateManager getManualUpdateManager() {
    AutoUpdateManager mManualUpdateManager = this.manualUpdateManager;
    if (mManualUpdateManager != null) {
      return mManualUpdateManager;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("manualUpdateManager");
      return null;
    }
  }

  public final AdapterState getAdapterState() {
    return this.adapterState;
  }

  public final ObservableArrayList getVehicleViewModels() {
    return this.vehicleViewModels;
  }

  public final List getVehicles() {
    return this.vehicles;
  }

  /**
   * True only when there are cards and the blocking manual query reports no manuals. isEmptyState
   * differs only in requiring that the card list be empty.
   */
  public final boolean hasVehicles() {
    boolean hasItems = !this.vehicleViewModels.isEmpty();
    return hasItems && !(Boolean) manualStore.hasManualsAsync().blockingGet();
  }

  public final boolean isEmptyState() {
    boolean isEmpty = this.vehicleViewModels.isEmpty();
    return isEmpty && !(Boolean) manualStore.hasManualsAsync().blockingGet();
  }

  public final void onRentaNixClick() {
    this.openRentaNix();
  }

  /**
   * Delegates to the long-click listener and returns its result; this throws if the listener was
   * never set.
   */
  public final boolean onItemLongClick(View button) {
    Intrinsics.checkNotNullParameter(button, "button");
    View.OnLongClickListener listener = this.getLongClickListener();
    return listener.onLongClick(button);
  }

  public final void toggleEditMode() {
    this.setEditMode(!this.editMode);
  }

  /**
   * Delete uses an empty message, and the deferred action calls confirmDeleteVehicle with this
   * card.
   */
  public final void onDeleteVehicleClicked(ManualCardViewModel viewModel) {
    Intrinsics.checkNotNullParameter(viewModel, "viewModel");
    Function3 confirmation = this.deleteConfirmation;
    Context context = this.context;

    String string = context.getString(R.string.general_delete);
    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
    confirmation.invoke(string, "", (Function0) () -> {
      return GarageViewModel.confirmDeleteVehicle(GarageViewModel.this, viewModel);
    });
  }

  public final void onDownloadContentClicked(ManualCardViewModel viewModel) {
    Intrinsics.checkNotNullParameter(viewModel, "viewModel");
    String vin;
    if ((vin = viewModel.getVin()) != null) {
      this.downloadListener.invoke(vin);
    }

  }

  public final void onRemoveContentClicked(ManualCardViewModel viewModel) {
    Intrinsics.checkNotNullParameter(viewModel, "viewModel");
    boolean hasPicture = viewModel.hasPicture();
    String message;
    // A card with a picture gets the brand description as its message; any other card gets an
    // empty message.
    if (hasPicture) {
      message = BrandStrings.getBrandDescription$default(this.context, null, 2, null);
    } else {
      if (hasPicture) {
        throw new NoWhenBranchMatchedException();
      }
      message = "";
    }

    Function3 confirmation = this.deleteConfirmation;
    Context context = this.context;

    String title = context.getString(R.string.general_remove);
    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
    confirmation.invoke(title, message, (Function0) () -> {
      return GarageViewModel.confirmRemoveVehicle(GarageViewModel.this, viewModel);
    });
  }

  /**
   * Replaces the catalog used for VIN lookups; existing cards keep their old entries until
   * updateVehicleList runs again.
   */
  public final void setVehicles(List vehicles) {
    Intrinsics.checkNotNullParameter(vehicles, "vehicles");
    this.vehicles = vehicles;
  }

  public final void openPolicyAcceptance() {
    Context mContext = this.context;
    mContext.startActivity(PolicyAcceptanceActivity.Companion.createIntent(mContext));
  }

  public final Subject getEventSubject() {
    return this.eventSubject;
  }

  public final int getAccentColor() {
    return ContextCompat.getColor(this.context, R.color.theme_accent_color);
  }

  public final int getEditVisibility() {
    boolean inEditMode = this.editMode;
    // The bound view is hidden while editing.
    return inEditMode ? View.GONE : View.VISIBLE;
  }

  /**
   * Stores the flag, pushes it to the adapter state and refreshes the adapter, notifies bindings
   * with property id 4, then informs the content listener if one is set. Passing the current value
   * still runs every step.
   */
  public final void setEditMode(boolean value) {
    this.editMode = value;
    this.adapterState.setEditMode(value);
    this.adapterState.notifyDataSetChanged();
    this.notifyPropertyChanged(4);
    Function1 listener;
    if ((listener = this.contentListener) != null) {
      listener.invoke(this.editMode);
    }

  }

  /**
   * Rebuilds every card from manualVins, after a blocking read of the VINs that already have
   * stored manuals. Example: for manualVins [A, B, C] with a stored manual only for C, the order
   * is C, A, B, and each group keeps its input order. A duplicate VIN produces a duplicate card.
   */
  public final void updateVehicleList(List manualVins) {
    Intrinsics.checkNotNullParameter(manualVins, "manualVins");
    this.vehicleViewModels.clear();
    ArrayList smartInTrigger = new ArrayList();
    for (Manual manual : (List<Manual>) this.manualStore.getManuals().blockingGet()) {
      smartInTrigger.add(manual.getVin());
    }

    ArrayList vins = new ArrayList();
    ArrayList smartOutTrigger = new ArrayList();

    for (String vin : (List<String>) manualVins) {
      // A linear search: the do-while stops at the first entry whose VIN is equal, or leaves
      // candidate null when the list runs out.
      Iterator vehicleIterator = this.vehicles.iterator();
      Object candidate;
      do {
        if (!vehicleIterator.hasNext()) {
          candidate = null;
          break;
        }
        candidate = vehicleIterator.next();
      } while (!Intrinsics.areEqual(((VehicleCatalog.Entry) candidate).getVin(), vin));

      VehicleCatalog.Entry entry = (VehicleCatalog.Entry) candidate;

      // The three callbacks send a card's remove, delete and download taps back to this view
      // model.
      ManualCardViewModel vehicleViewModel = new ManualCardViewModel(
          this.context,
          this.getManualUpdateManager(),
          (Function1) (viewModel) -> {
            GarageViewModel.this.onRemoveContentClicked((ManualCardViewModel) viewModel);
            return Unit.INSTANCE;
          },
          (Function1) (viewModel) -> {
            GarageViewModel.this.onDeleteVehicleClicked((ManualCardViewModel) viewModel);
            return Unit.INSTANCE;
          },
          (Function1) (viewModel) -> {
            GarageViewModel.this.onDownloadContentClicked((ManualCardViewModel) viewModel);
            return Unit.INSTANCE;
          });
      vehicleViewModel.setManualStore(this.manualStore);
      vehicleViewModel.updateVin(vin);
      vehicleViewModel.setVehiclePicture(entry);
      vehicleViewModel.setActiveManualSelection(this.eventSubject);
      // Runs the customer-store checks of getVehicleForVin once for each VIN.
      vehicleViewModel.setVehicle(this.getVehicleForVin(vin));
      if (smartInTrigger.contains(vin)) {
        vins.add(vehicleViewModel);
      } else {
        smartOutTrigger.add(vehicleViewModel);
      }
    }

    // Vehicles whose manual is already stored come first.
    this.vehicleViewModels.addAll(vins);
    this.vehicleViewModels.addAll(smartOutTrigger);
    // The items are handed over before the refresh so that the adapter draws the rebuilt cards.
    this.getAdapterState().setItems(this.vehicleViewModels);
    this.adapterState.notifyDataSetChanged();
  }

  public final void setContentListener(Function1 contentListener) {
    this.contentListener = contentListener;
  }
}

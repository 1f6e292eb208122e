package garage;

import app.guide.VehicleCatalog;

import G4.p_2;

import app.account.AccountViewModel;

import H4.o_2;

import app.repository.BookmarkRepository;

import app.repository.ManualStore;

import app.consent.CustomerRepository;

import animation.AutoUpdateManager;

import S4.a_2;
import S4.l_2;
import S4.q_2;

import T4.m_2;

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

/**
 * Backs the garage list: vehicleViewModels holds one card per VIN, and the same list is handed to
 * adapterState.
 */
public final class GarageViewModel extends BaseObservable {

  private final Context context;
  private final ManualStore manualStore;
  private final BookmarkRepository bookmarkStore;
  private final CustomerRepository customerStore;
  private final AccountViewModel accountManager;
  private final q_2 deleteConfirmation;
  private final a_2 vinsChangedListener;
  private final l_2 downloadListener;

  private final E4.a_2 eventSubject;
  private final AdapterState adapterState;
  private final ObservableArrayList vehicleViewModels;

  private boolean editMode;
  public AutoUpdateManager manualUpdateManager;
  public View.OnLongClickListener longClickListener;
  private l_2 contentListener;
  /**
   * Replaced only by setVehicles; updateVehicleList looks up each VIN's catalog entry in this
   * list.
   */
  private List vehicles = o_2.j();

  public GarageViewModel(Context mContext, ManualStore manualStore,
      BookmarkRepository bookmarkStore, CustomerRepository customerStore,
      AccountViewModel accountManager,
      q_2 onShowDeleteConfirmation,
      a_2 onVinsChanged, l_2 onDownloadContentClicked) {
    super();
    m_2.f(mContext, "mContext");
    m_2.f(manualStore, "manualStore");
    m_2.f(bookmarkStore, "bookmarkStore");
    m_2.f(customerStore, "customerStore");
    m_2.f(accountManager, "accountManager");
    m_2.f(onShowDeleteConfirmation, "onShowDeleteConfirmation");
    m_2.f(onVinsChanged, "onVinsChanged");
    m_2.f(onDownloadContentClicked, "onDownloadContentClicked");

    this.context = mContext;
    this.manualStore = manualStore;
    this.bookmarkStore = bookmarkStore;
    this.customerStore = customerStore;
    this.accountManager = accountManager;
    this.deleteConfirmation = onShowDeleteConfirmation;
    this.vinsChangedListener = onVinsChanged;
    this.downloadListener = onDownloadContentClicked;
    E4.a_2 subject = E4.a_2.z0();
    m_2.e(subject, "create(...)");
    this.eventSubject = subject;
    this.adapterState = new AdapterState();
    this.vehicleViewModels = new ObservableArrayList();
    // Injection runs last, after every final field is assigned.
    DriversGuideApplication.Companion.getAppComponent(mContext).inject(this);
  }

  private static final p_2 confirmDeleteVehicle(GarageViewModel garageViewModel,
      ManualCardViewModel viewModel) {
    garageViewModel.deleteVehicleFromServer(viewModel);
    return p_2.a;
  }

  private static final p_2 confirmRemoveVehicle(GarageViewModel garageViewModel,
      ManualCardViewModel viewModel) {
    garageViewModel.removeVehicle(viewModel);
    return p_2.a;
  }

  /**
   * Only the first card with this VIN is removed. The loop breaks right after list.remove, so the
   * iterator is never advanced past the change.
   */
  private final void removeVinFromList(String vin) {
    Iterator iterator = this.vehicleViewModels.iterator();

    m_2.e(iterator, "iterator(...)");

    while (iterator.hasNext()) {
      ManualCardViewModel vehicleViewModel = (ManualCardViewModel) iterator.next();
      if (m_2.a(vehicleViewModel.getVin(),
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
   * The account vehicle is returned only when the VIN differs from the default brand title, a
   * customer exists, the user is logged in and findVehicle matches. Otherwise a placeholder
   * carrying just the VIN and FALSE is built.
   */
  private Vehicle getVehicleForVin(String vin) {
    String defaultTitle = this.context.getString(BrandStringsKt.getBrandTitleResIdDefault(null, null, 3, null));
    m_2.e(defaultTitle, "getString(...)");

    if (!m_2.a(vin, defaultTitle) && this.customerStore.getCustomer() != null
        && GcdmConfig.helper.isLoggedIn() && this.customerStore
        .findVehicle(vin) != null) {
      return this.customerStore.findVehicle(vin);
    } else {
      // Placeholder vehicle when no account vehicle matches the VIN.
      return new Vehicle(null, null, vin, null, null, Boolean.FALSE, null, null);
    }
  }

  /**
   * Stored manual and bookmarks are deleted only when a manual exists for the VIN. The card leaves
   * the list only for a known brand name or when logged out. The adapter is notified even when the
   * VIN is null.
   */
  private void removeVehicle(ManualCardViewModel viewModel) {
    String vin = viewModel.getVin();
    if (vin != null) {
      if (m_2.a(this.manualStore.manualExistsForVin(vin).c(), Boolean.TRUE)) {
        this.bookmarkStore.removeVinBookmarks(vin);
        this.manualStore.deleteManualByVin(this.context, vin);
      }

      if (BrandStringsKt.isKnownBrandName(this.context, vin) || !GcdmConfig.helper.isLoggedIn()) {
        removeVinFromList(vin);
      }
    }

    this.getAdapterState().notifyDataSetChanged();
  }

  /**
   * Local removal happens first. The account call is made only with a vehicle and while logged in,
   * and vinsChangedListener fires only from its completion callback.
   */
  private void deleteVehicleFromServer(ManualCardViewModel viewModel) {
    removeVehicle(viewModel);
    Vehicle vehicle;
    if ((vehicle = viewModel.getVehicle()) != null && GcdmConfig.helper.isLoggedIn()) {
      GarageViewModel owner = this;
      AccountViewModel account = this.accountManager;
      account.addVehicle(vehicle).d(j4.a_2.a()).e(() -> {
        GarageViewModel.notifyVehicleDeleted(owner);
      });
    }

  }

  private static void notifyVehicleDeleted(GarageViewModel garageViewModel) {
    garageViewModel.vinsChangedListener.c();
  }

  public final boolean isEditMode() {
    return editMode;
  }

  public final RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(this.context);
  }

  public final View.OnLongClickListener getLongClickListener() {
    View.OnLongClickListener listener = this.longClickListener;
    if (listener != null) {
      return listener;
    } else {
      m_2.q("mLongClickListener");
      return null;
    }
  }

  public final AutoUpdateManager getManualUpdateManager() {
    AutoUpdateManager mManualUpdateManager = this.manualUpdateManager;
    if (mManualUpdateManager != null) {
      return mManualUpdateManager;
    } else {
      m_2.q("manualUpdateManager");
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

  public final boolean hasVehicles() {
    boolean hasItems = !this.vehicleViewModels.isEmpty();
    return hasItems && !(Boolean) manualStore.hasAnyManual().c();
  }

  /**
   * True only when there are no cards and no stored manual at all.
   */
  public final boolean isEmptyState() {
    boolean isEmpty = this.vehicleViewModels.isEmpty();
    return isEmpty && !(Boolean) manualStore.hasAnyManual().c();
  }

  public final void onRentaNixClick() {
    this.openRentaNix();
  }

  public final boolean onItemLongClick(View button) {
    m_2.f(button, "button");
    View.OnLongClickListener listener = this.getLongClickListener();
    return listener.onLongClick(button);
  }

  public final void toggleEditMode() {
    this.setEditMode(!this.editMode);
  }

  public final void onDeleteVehicleClicked(ManualCardViewModel viewModel) {
    m_2.f(viewModel, "viewModel");
    q_2 confirmation = this.deleteConfirmation;
    Context context = this.context;

    String string = context.getString(R.string.general_delete);
    m_2.e(string, "getString(...)");
    // The confirmation gets an empty message, and the deletion runs only when it is confirmed.
    confirmation.d(string, "", (a_2) () -> {
      return GarageViewModel.confirmDeleteVehicle(GarageViewModel.this, viewModel);
    });
  }

  public final void onDownloadContentClicked(ManualCardViewModel viewModel) {
    m_2.f(viewModel, "viewModel");
    String vin;
    if ((vin = viewModel.getVin()) != null) {
      this.downloadListener.a(vin);
    }

  }

  /**
   * The message is the brand description only for a card with a picture, otherwise empty.
   */
  public final void onRemoveContentClicked(ManualCardViewModel viewModel) {
    m_2.f(viewModel, "viewModel");
    boolean hasPicture = viewModel.hasPicture();
    String message;
    if (hasPicture) {
      message = BrandStrings.getBrandDescriptionOrDefault(this.context, null, 2, null);
    } else {
      if (hasPicture) {
        throw new NoWhenBranchMatchedException();
      }
      message = "";
    }

    q_2 confirmation = this.deleteConfirmation;
    Context context = this.context;

    String title = context.getString(R.string.general_remove);
    m_2.e(title, "getString(...)");
    confirmation.d(title, message, (a_2) () -> {
      return GarageViewModel.confirmRemoveVehicle(GarageViewModel.this, viewModel);
    });
  }

  public final void setVehicles(List vehicles) {
    m_2.f(vehicles, "vehicles");
    this.vehicles = vehicles;
  }

  public final void openPolicyAcceptance() {
    Context mContext = this.context;
    mContext.startActivity(PolicyAcceptanceActivity.Companion.newIntent(mContext));
  }

  public final E4.c_2 getEventSubject() {
    return this.eventSubject;
  }

  public final int getAccentColor() {
    return ContextCompat.getColor(this.context, R.color.theme_accent_color);
  }

  public final int getEditVisibility() {
    boolean inEditMode = this.editMode;
    // 8 is View.GONE and 0 is View.VISIBLE, so the bound view is hidden while editing.
    return inEditMode ? 8 : 0;
  }

  /**
   * adapterState gets the new mode before it is notified, so rebound rows see it; contentListener
   * is optional.
   */
  public final void setEditMode(boolean value) {
    this.editMode = value;
    this.adapterState.setEditMode(value);
    this.adapterState.notifyDataSetChanged();
    this.notifyPropertyChanged(4);
    l_2 listener;
    if ((listener = this.contentListener) != null) {
      listener.a(this.editMode);
    }

  }

  /**
   * Rebuilds all cards from scratch. Cards with a stored manual come first, each group keeping
   * manualVins order. With manualVins [A, B, C] and a stored manual only for C, the order is C, A,
   * B. A repeated VIN yields a repeated card.
   */
  public final void updateVehicleList(List manualVins) {
    m_2.f(manualVins, "manualVins");
    this.vehicleViewModels.clear();
    ArrayList smartInTrigger = new ArrayList();
    for (Manual manual : (List<Manual>) this.manualStore.allManualsObservable().c()) {
      smartInTrigger.add(manual.getVin());
    }

    ArrayList vins = new ArrayList();
    ArrayList smartOutTrigger = new ArrayList();

    // Linear search per VIN, first match wins; entry stays null when no vehicle matches and is
    // passed on as null.
    for (String vin : (List<String>) manualVins) {
      Iterator vehicleIterator = this.vehicles.iterator();
      Object candidate;
      do {
        if (!vehicleIterator.hasNext()) {
          candidate = null;
          break;
        }
        candidate = vehicleIterator.next();
      } while (!m_2.a(((VehicleCatalog.Entry) candidate).getVin(), vin));

      VehicleCatalog.Entry entry = (VehicleCatalog.Entry) candidate;

      ManualCardViewModel vehicleViewModel = new ManualCardViewModel(
          this.context,
          this.getManualUpdateManager(),
          (l_2) (viewModel) -> {
            GarageViewModel.this.onRemoveContentClicked((ManualCardViewModel) viewModel);
            return p_2.a;
          },
          (l_2) (viewModel) -> {
            GarageViewModel.this.onDeleteVehicleClicked((ManualCardViewModel) viewModel);
            return p_2.a;
          },
          (l_2) (viewModel) -> {
            GarageViewModel.this.onDownloadContentClicked((ManualCardViewModel) viewModel);
            return p_2.a;
          });
      vehicleViewModel.setManualStore(this.manualStore);
      vehicleViewModel.setVin(vin);
      vehicleViewModel.setVehiclePicture(entry);
      vehicleViewModel.setActiveManualSelection(this.eventSubject);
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
    // The adapter receives the same list instance, not a copy.
    this.getAdapterState().setItems(this.vehicleViewModels);
    this.adapterState.notifyDataSetChanged();
  }

  public final void setContentListener(l_2 contentListener) {
    this.contentListener = contentListener;
  }
}

/*
 * Builds data-binding objects for this app's layouts. Given a layout resource id and the inflated
 * root view or views, it looks up a local index in layoutCodes, reads the root's tag, and
 * constructs the binding class whose exact tag string matches. It throws when the tag is missing
 * or names no known variant. The single-view path splits the 66 local indices between two helper
 * methods in blocks of 50, while the View[] path accepts only five layouts whose bindings take
 * view arrays. getLayoutId maps a tag back to a resource id, and convertBrIdToString maps a
 * numeric binding id to a property name. Both are served by nested holder classes whose static
 * tables are filled once and only read afterwards.
 */
package com.sysalio.driversguide;

import databinding.ActivitySingleFragmentBindingImpl;
import databinding.ButtonDownloadDemoVehicleBindingImpl;
import databinding.FragmentAboutHandbookBindingImpl;
import databinding.FragmentAccountBindingImpl;
import databinding.FragmentArticleViewerBindingImpl;
import databinding.FragmentArticleViewerBindingSw600dpImpl;
import databinding.FragmentBaseToolbarBindingImpl;
import databinding.FragmentBookmarkBindingImpl;
import databinding.FragmentContentUpdateBindingImpl;
import databinding.FragmentContentUpdateBindingSw600dpImpl;
import app.binding.DownloadStatusBindingImpl;
import databinding.FragmentExterior360ViewBindingImpl;
import databinding.FragmentExterior360ViewBindingLandImpl;
import databinding.FragmentFaqBindingImpl;
import databinding.FragmentFaqDetailBindingImpl;
import app.binding.FeedbackContentBindingImpl;
import databinding.FragmentGarageBindingImpl;
import app.binding.SearchFabBindingImpl;
import databinding.FragmentHomeBindingSw600dpImpl;
import databinding.FragmentImprintBindingImpl;
import databinding.FragmentImprintCardBindingImpl;
import databinding.FragmentInteriorPanoramicViewBindingImpl;
import databinding.FragmentLoginBindingImpl;
import app.binding.ManualSetupBinding;
import app.binding.ManualSetupTabletBinding;
import databinding.FragmentNewOwnersManualBindingImpl;
import databinding.FragmentNewOwnersManualFullscreenBindingImpl;
import app.binding.ToggleItemBinding;
import databinding.FragmentOwnersManualSubentriesBindingImpl;
import databinding.FragmentPdfListBindingImpl;
import databinding.FragmentPdfViewerBindingImpl;
import databinding.FragmentPolicyAcceptBindingImpl;
import databinding.FragmentSearchByIllustrationBindingImpl;
import databinding.FragmentSearchByTextBindingImpl;
import databinding.FragmentSmartview360BindingImpl;
import databinding.FragmentSmartview360BindingLandImpl;
import databinding.FragmentSmartview360BindingSw600dpImpl;
import app.binding.SimpleFrameBindingImpl;
import databinding.FragmentStaticIllustrationBindingImpl;
import databinding.FragmentSubentryBindingImpl;
import databinding.FragmentVehicleSelectionBindingImpl;
import databinding.FragmentVideoMigrationBindingImpl;
import databinding.ListFaqEntryBindingImpl;
import databinding.ListItemBookmarkBindingImpl;
import app.binding.ManualUpdateCardBinding;
import databinding.ListItemIllustrationEntryBindingImpl;
import databinding.ListItemImageProgressBindingImpl;
import databinding.ListItemImprintBasicBindingImpl;
import databinding.ListItemImprintSwitchBindingImpl;
import app.binding.ImprintEntryBinding;
import databinding.ListItemPdfBindingImpl;
import databinding.ListItemSearchItemBindingImpl;
import databinding.ListItemSubentryBindingImpl;
import databinding.ListItemTableOfContentsBindingImpl;
import databinding.ListItemVehicleSelectionBindingImpl;
import databinding.ViewContentUpdateBindingImpl;
import databinding.ViewDownloadStatusBindingImpl;
import app.binding.ProgressTextBinding;
import databinding.ViewEmptyStateBindingImpl;
import databinding.ViewFabScrimBindingImpl;
import databinding.ViewFeedbackConfirmationBindingImpl;
import databinding.ViewFeedbackRatingBindingImpl;
import app.binding.ConsentCardBindingImpl;
import databinding.ViewLegalDisclaimerContentBindingImpl;
import databinding.ViewLoadingDialogBindingImpl;
import databinding.ViewLoginBindingImpl;
import databinding.ViewLoginBindingSw600dpImpl;
import databinding.ViewManualUpdateStatusBindingImpl;
import databinding.ViewNewOwnersManualBindingImpl;
import databinding.ViewProgressDialogBindingImpl;
import databinding.ViewSearchFabBindingImpl;
import databinding.ViewSplashOverlayBindingImpl;
import databinding.ViewToolbarBindingImpl;
import databinding.ViewVinEntryBindingImpl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper base class so that it can be asked for bindings by layout
 * id. It has no instance fields, so every instance answers identically and creating a new one
 * costs nothing beyond the object itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id of this module to a dense local index from 1 to 66. The switches below
   * are keyed on that index rather than on the resource ids, so their case labels stay a fixed,
   * gap-free range whatever numbers the resource ids carry.
   */
  private static final SparseIntArray layoutCodes;
  static {
    // The initial capacity of 66 equals the number of put calls below. Index 0 is never assigned,
    // which lets both getDataBinder overloads treat a lookup result of 0 as a layout this mapper
    // does not know.
    layoutCodes = new SparseIntArray(66);
    // Every number here must match the case labels in both getDataBinder overloads and in the two
    // group methods. The layouts are listed in alphabetical order of name, so inserting one in
    // that order means renumbering every later entry in all of those places together.
    layoutCodes.put(com.sysalio.driversguide.R.layout.activity_single_fragment, 1);
    layoutCodes.put(com.sysalio.driversguide.R.layout.button_download_demo_vehicle, 2);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_about_handbook, 3);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_account, 4);
    // There is one entry per layout name even when several qualified variants exist;
    // fragment_article_viewer has a layout-sw600dp file and a default one. The variant is told
    // apart later by the root view's tag, not by this table.
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_article_viewer, 5);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_base_toolbar, 6);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_bookmark, 7);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_content_update, 8);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_download_status, 9);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_exterior_360_view, 10);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_faq, 11);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_faq_detail, 12);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_feedback, 13);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_garage, 14);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_home, 15);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_imprint, 16);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_imprint_card, 17);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_interior_panoramic_view, 18);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_login, 19);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_manual_setup, 20);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_new_owners_manual, 21);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_new_owners_manual_fullscreen, 22);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_opt_analytics, 23);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_owners_manual_subentries, 24);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_pdf_list, 25);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_pdf_viewer, 26);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_policy_accept, 27);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_search_by_illustration, 28);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_search_by_text, 29);
    // Index 30 stands for three variants (default, layout-sw600dp and layout-land), the most of
    // any layout here. All three share this single resource id.
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_smartview_360, 30);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_splash, 31);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_static_illustration, 32);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_subentry, 33);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_vehicle_selection, 34);
    layoutCodes.put(com.sysalio.driversguide.R.layout.fragment_video_migration, 35);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_faq_entry, 36);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_bookmark, 37);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_garage_vehicle, 38);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_illustration_entry, 39);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_image_progress, 40);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_imprint_basic, 41);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_imprint_switch, 42);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_imprint_text, 43);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_pdf, 44);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_search_item, 45);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_subentry, 46);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_table_of_contents, 47);
    layoutCodes.put(com.sysalio.driversguide.R.layout.list_item_vehicle_selection, 48);
    // Indices 49, 50, 51, 60 and 66 are the layouts also served by the View[] overload. Their
    // binding constructors take a view array, so the single-view path wraps its view in a
    // one-element array for them.
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_content_update, 49);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_download_status, 50);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_download_status_small, 51);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_empty_state, 52);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_fab_scrim, 53);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_feedback_confirmation, 54);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_feedback_rating, 55);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_legal_disclaimer, 56);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_legal_disclaimer_content, 57);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_loading_dialog, 58);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_login, 59);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_manual_update_status, 60);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_new_owners_manual, 61);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_progress_dialog, 62);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_search_fab, 63);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_splash_overlay, 64);
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_toolbar, 65);
    // 66 is the highest index. With blocks of 50 it falls into the second group, because (66 - 1)
    // / 50 = 1.
    layoutCodes.put(com.sysalio.driversguide.R.layout.view_vin_entry, 66);
  }

  /**
   * Builds the binding for a single inflated root view. Unknown layout ids return null. A known id
   * with a null tag throws RuntimeException, and a known id whose tag names no variant throws
   * IllegalArgumentException from the group methods.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout id absent from layoutCodes comes
    // back as 0 and falls through to the null return.
    int localizedLayoutId = layoutCodes.get(layoutId);
    // Only values 1 to 66 pass this check, so every later step can assume a layout listed in
    // layoutCodes.
    if(localizedLayoutId > 0) {
      // The root tag carries the variant's folder and name, for example
      // layout-sw600dp/fragment_home_0. It is the only input that distinguishes qualified variants
      // sharing one resource id.
      final Object tag = view.getTag();
      if(tag == null) {
        // A tag is required because the variant choice depends on it. A root without one fails
        // here instead of being given a binding for the wrong variant.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in groups of 50
      switch((localizedLayoutId-1)/50) {
        // Subtracting 1 keeps indices 1 to 50 in block 0 and 51 to 100 in block 1. Index 50 gives
        // 49 / 50 = 0 and reaches group one; index 51 gives 50 / 50 = 1 and reaches group two.
        // With 66 as the largest index, no other block value occurs.
        case 0: {
          // The tag already read above is passed along, so the group method compares it without
          // reading the view again.
          return createBindingGroupOne(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Group two receives indices 51 to 66. A block value of 2 or more has no case and would
          // fall to the null return below.
          return createBindingGroupTwo(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutCodes, because each group method has a case
    // for every index in its range. Null tells the caller this mapper has no binding for the id.
    return null;
  }

  /**
   * Builds the binding for a layout inflated as several root views. Only five layouts are handled
   * here. Any other known layout id falls out of the switch and returns null, as does an unknown
   * id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also guarantees that views[0]
    // below exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view path: ids absent from layoutCodes give 0 and skip to the
    // null return.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the tags of the remaining views are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Switches on the local index directly, with no grouping, because only five cases exist.
      switch(localizedLayoutId) {
        // The case numbers must equal the layoutCodes entries: 49 view_content_update, 50
        // view_download_status, 51 view_download_status_small, 60 view_manual_update_status and 66
        // view_vin_entry.
        case 49: {
          if("layout/view_content_update_0".equals(tag)) {
            return new ViewContentUpdateBindingImpl(component, views);
          }
          // A wrong tag for one of these five layouts throws rather than returning null, so a
          // mismatched root is reported instead of being passed over.
          throw new IllegalArgumentException("The tag for view_content_update is invalid. Received: " + tag);
        }
        case 50: {
          if("layout/view_download_status_0".equals(tag)) {
            return new ViewDownloadStatusBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_download_status is invalid. Received: " + tag);
        }
        case 51: {
          if("layout/view_download_status_small_0".equals(tag)) {
            // For view_download_status_small the returned type is ProgressTextBinding from
            // app.binding, the same class the single-view path builds for index 51.
            return new ProgressTextBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_download_status_small is invalid. Received: " + tag);
        }
        case 60: {
          if("layout/view_manual_update_status_0".equals(tag)) {
            return new ViewManualUpdateStatusBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_manual_update_status is invalid. Received: " + tag);
        }
        case 66: {
          if("layout/view_vin_entry_0".equals(tag)) {
            return new ViewVinEntryBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_vin_entry is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown ids and for known layouts outside the five array cases. Index 1,
    // activity_single_fragment, is one example.
    return null;
  }

  /**
   * Handles indices 1 to 50 for a single root view. Each case compares the tag with the exact
   * strings of that layout's variants and returns the first match. Any mismatch throws
   * IllegalArgumentException naming the layout and echoing the received tag, which makes a stale
   * or foreign tag easy to spot in a crash report.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Every index from 1 to 50 has a case, so the trailing null return is reached only if an index
    // outside that range is passed in.
    switch(layoutId) {
      // Indices 1 to 4 each have a single variant, so the tag must be exactly layout/<name>_0 or
      // the case throws.
      case 1: {
        if("layout/activity_single_fragment_0".equals(tag)) {
          return new ActivitySingleFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_single_fragment is invalid. Received: " + tag);
      }
      case 2: {
        if("layout/button_download_demo_vehicle_0".equals(tag)) {
          return new ButtonDownloadDemoVehicleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_download_demo_vehicle is invalid. Received: " + tag);
      }
      case 3: {
        if("layout/fragment_about_handbook_0".equals(tag)) {
          return new FragmentAboutHandbookBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about_handbook is invalid. Received: " + tag);
      }
      case 4: {
        if("layout/fragment_account_0".equals(tag)) {
          return new FragmentAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
      }
      // Two variants share index 5: the layout-sw600dp tag yields the Sw600dp binding and the
      // default tag the plain one. A tag from any other folder, such as layout-land, is rejected
      // even though the layout name matches.
      case 5: {
        if("layout-sw600dp/fragment_article_viewer_0".equals(tag)) {
          return new FragmentArticleViewerBindingSw600dpImpl(component, view);
        }
        if("layout/fragment_article_viewer_0".equals(tag)) {
          return new FragmentArticleViewerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_article_viewer is invalid. Received: " + tag);
      }
      case 6: {
        if("layout/fragment_base_toolbar_0".equals(tag)) {
          return new FragmentBaseToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base_toolbar is invalid. Received: " + tag);
      }
      case 7: {
        if("layout/fragment_bookmark_0".equals(tag)) {
          return new FragmentBookmarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bookmark is invalid. Received: " + tag);
      }
      // Same two-variant pattern as index 5: the sw600dp and default folders each get their own
      // binding class.
      case 8: {
        if("layout-sw600dp/fragment_content_update_0".equals(tag)) {
          return new FragmentContentUpdateBindingSw600dpImpl(component, view);
        }
        if("layout/fragment_content_update_0".equals(tag)) {
          return new FragmentContentUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_content_update is invalid. Received: " + tag);
      }
      // The class for fragment_download_status is DownloadStatusBindingImpl, imported from
      // app.binding. Binding class names here do not always follow the layout name, so the import
      // list, not the name, shows which class serves a layout.
      case 9: {
        if("layout/fragment_download_status_0".equals(tag)) {
          return new DownloadStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_download_status is invalid. Received: " + tag);
      }
      // The landscape tag is tested first. Each equals check is exact, so at most one branch can
      // match, and the order of the checks does not change the result.
      case 10: {
        if("layout-land/fragment_exterior_360_view_0".equals(tag)) {
          return new FragmentExterior360ViewBindingLandImpl(component, view);
        }
        if("layout/fragment_exterior_360_view_0".equals(tag)) {
          return new FragmentExterior360ViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_exterior_360_view is invalid. Received: " + tag);
      }
      case 11: {
        if("layout/fragment_faq_0".equals(tag)) {
          return new FragmentFaqBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
      }
      case 12: {
        if("layout/fragment_faq_detail_0".equals(tag)) {
          return new FragmentFaqDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_faq_detail is invalid. Received: " + tag);
      }
      // fragment_feedback yields FeedbackContentBindingImpl, another class imported from
      // app.binding rather than databinding.
      case 13: {
        if("layout/fragment_feedback_0".equals(tag)) {
          return new FeedbackContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
      }
      case 14: {
        if("layout/fragment_garage_0".equals(tag)) {
          return new FragmentGarageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_garage is invalid. Received: " + tag);
      }
      // fragment_home has two variants with unrelated class names: FragmentHomeBindingSw600dpImpl
      // for layout-sw600dp and SearchFabBindingImpl for the default folder. Code that expects one
      // concrete type receives a different class depending on which folder was inflated.
      case 15: {
        if("layout-sw600dp/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingSw600dpImpl(component, view);
        }
        if("layout/fragment_home_0".equals(tag)) {
          return new SearchFabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case 16: {
        if("layout/fragment_imprint_0".equals(tag)) {
          return new FragmentImprintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_imprint is invalid. Received: " + tag);
      }
      case 17: {
        if("layout/fragment_imprint_card_0".equals(tag)) {
          return new FragmentImprintCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_imprint_card is invalid. Received: " + tag);
      }
      case 18: {
        if("layout/fragment_interior_panoramic_view_0".equals(tag)) {
          return new FragmentInteriorPanoramicViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interior_panoramic_view is invalid. Received: " + tag);
      }
      case 19: {
        if("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      // The tablet and default variants of fragment_manual_setup return ManualSetupTabletBinding
      // and ManualSetupBinding, both from app.binding; again the runtime class depends on the
      // inflated folder.
      case 20: {
        if("layout-sw600dp/fragment_manual_setup_0".equals(tag)) {
          return new ManualSetupTabletBinding(component, view);
        }
        if("layout/fragment_manual_setup_0".equals(tag)) {
          return new ManualSetupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manual_setup is invalid. Received: " + tag);
      }
      // fragment_new_owners_manual and its fullscreen form are separate layouts with separate
      // indices, 21 and 22, not variants of one layout. Each accepts only its own default tag.
      case 21: {
        if("layout/fragment_new_owners_manual_0".equals(tag)) {
          return new FragmentNewOwnersManualBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_owners_manual is invalid. Received: " + tag);
      }
      case 22: {
        if("layout/fragment_new_owners_manual_fullscreen_0".equals(tag)) {
          return new FragmentNewOwnersManualFullscreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_owners_manual_fullscreen is invalid. Received: " + tag);
      }
      // fragment_opt_analytics yields ToggleItemBinding from app.binding.
      case 23: {
        if("layout/fragment_opt_analytics_0".equals(tag)) {
          return new ToggleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_opt_analytics is invalid. Received: " + tag);
      }
      case 24: {
        if("layout/fragment_owners_manual_subentries_0".equals(tag)) {
          return new FragmentOwnersManualSubentriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_owners_manual_subentries is invalid. Received: " + tag);
      }
      case 25: {
        if("layout/fragment_pdf_list_0".equals(tag)) {
          return new FragmentPdfListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pdf_list is invalid. Received: " + tag);
      }
      case 26: {
        if("layout/fragment_pdf_viewer_0".equals(tag)) {
          return new FragmentPdfViewerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pdf_viewer is invalid. Received: " + tag);
      }
      case 27: {
        if("layout/fragment_policy_accept_0".equals(tag)) {
          return new FragmentPolicyAcceptBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_policy_accept is invalid. Received: " + tag);
      }
      case 28: {
        if("layout/fragment_search_by_illustration_0".equals(tag)) {
          return new FragmentSearchByIllustrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_by_illustration is invalid. Received: " + tag);
      }
      case 29: {
        if("layout/fragment_search_by_text_0".equals(tag)) {
          return new FragmentSearchByTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_by_text is invalid. Received: " + tag);
      }
      // Three variants share index 30: layout-sw600dp, the default folder and layout-land, each
      // with its own binding class. The tag recorded at inflation decides; a root inflated from
      // the landscape file gets FragmentSmartview360BindingLandImpl.
      case 30: {
        if("layout-sw600dp/fragment_smartview_360_0".equals(tag)) {
          return new FragmentSmartview360BindingSw600dpImpl(component, view);
        }
        if("layout/fragment_smartview_360_0".equals(tag)) {
          return new FragmentSmartview360BindingImpl(component, view);
        }
        if("layout-land/fragment_smartview_360_0".equals(tag)) {
          return new FragmentSmartview360BindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_smartview_360 is invalid. Received: " + tag);
      }
      // fragment_splash yields SimpleFrameBindingImpl from app.binding. view_splash_overlay at
      // index 64 is a separate layout with its own class.
      case 31: {
        if("layout/fragment_splash_0".equals(tag)) {
          return new SimpleFrameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
      }
      case 32: {
        if("layout/fragment_static_illustration_0".equals(tag)) {
          return new FragmentStaticIllustrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_static_illustration is invalid. Received: " + tag);
      }
      case 33: {
        if("layout/fragment_subentry_0".equals(tag)) {
          return new FragmentSubentryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subentry is invalid. Received: " + tag);
      }
      case 34: {
        if("layout/fragment_vehicle_selection_0".equals(tag)) {
          return new FragmentVehicleSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vehicle_selection is invalid. Received: " + tag);
      }
      case 35: {
        if("layout/fragment_video_migration_0".equals(tag)) {
          return new FragmentVideoMigrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_migration is invalid. Received: " + tag);
      }
      case 36: {
        if("layout/list_faq_entry_0".equals(tag)) {
          return new ListFaqEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_faq_entry is invalid. Received: " + tag);
      }
      case 37: {
        if("layout/list_item_bookmark_0".equals(tag)) {
          return new ListItemBookmarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_bookmark is invalid. Received: " + tag);
      }
      // Both variants of list_item_garage_vehicle produce ManualUpdateCardBinding. The two checks
      // still reject tags from any other folder.
      case 38: {
        if("layout-sw600dp/list_item_garage_vehicle_0".equals(tag)) {
          return new ManualUpdateCardBinding(component, view);
        }
        if("layout/list_item_garage_vehicle_0".equals(tag)) {
          return new ManualUpdateCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_garage_vehicle is invalid. Received: " + tag);
      }
      case 39: {
        if("layout/list_item_illustration_entry_0".equals(tag)) {
          return new ListItemIllustrationEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_illustration_entry is invalid. Received: " + tag);
      }
      case 40: {
        if("layout/list_item_image_progress_0".equals(tag)) {
          return new ListItemImageProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_image_progress is invalid. Received: " + tag);
      }
      case 41: {
        if("layout/list_item_imprint_basic_0".equals(tag)) {
          return new ListItemImprintBasicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_imprint_basic is invalid. Received: " + tag);
      }
      case 42: {
        if("layout/list_item_imprint_switch_0".equals(tag)) {
          return new ListItemImprintSwitchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_imprint_switch is invalid. Received: " + tag);
      }
      // list_item_imprint_text yields ImprintEntryBinding from app.binding, while its neighbours
      // at indices 41 and 42 use classes named after their layouts.
      case 43: {
        if("layout/list_item_imprint_text_0".equals(tag)) {
          return new ImprintEntryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_imprint_text is invalid. Received: " + tag);
      }
      case 44: {
        if("layout/list_item_pdf_0".equals(tag)) {
          return new ListItemPdfBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_pdf is invalid. Received: " + tag);
      }
      case 45: {
        if("layout/list_item_search_item_0".equals(tag)) {
          return new ListItemSearchItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_search_item is invalid. Received: " + tag);
      }
      case 46: {
        if("layout/list_item_subentry_0".equals(tag)) {
          return new ListItemSubentryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_subentry is invalid. Received: " + tag);
      }
      case 47: {
        if("layout/list_item_table_of_contents_0".equals(tag)) {
          return new ListItemTableOfContentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_table_of_contents is invalid. Received: " + tag);
      }
      case 48: {
        if("layout/list_item_vehicle_selection_0".equals(tag)) {
          return new ListItemVehicleSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_vehicle_selection is invalid. Received: " + tag);
      }
      // Index 49's binding constructor takes an array, so the single view is wrapped in a
      // one-element array. The result matches what the View[] overload builds for a one-element
      // array with the same tag.
      case 49: {
        if("layout/view_content_update_0".equals(tag)) {
          return new ViewContentUpdateBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_content_update is invalid. Received: " + tag);
      }
      // Index 50 is also array-based and is the last index handled by group one.
      case 50: {
        if("layout/view_download_status_0".equals(tag)) {
          return new ViewDownloadStatusBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_download_status is invalid. Received: " + tag);
      }
    }
    // Not reached for indices 1 to 50, each of which either returns or throws above.
    return null;
  }

  /**
   * Handles indices 51 to 66 in the same way as group one. The three array-based layouts here, 51,
   * 60 and 66, wrap the view just as 49 and 50 do.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Every index from 51 to 66 has a case, so the trailing null return is reached only for an
    // index outside that range.
    switch(layoutId) {
      // Index 51 is the first index of group two; like 49 and 50, its constructor takes an array.
      case 51: {
        if("layout/view_download_status_small_0".equals(tag)) {
          return new ProgressTextBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_download_status_small is invalid. Received: " + tag);
      }
      case 52: {
        if("layout/view_empty_state_0".equals(tag)) {
          return new ViewEmptyStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_empty_state is invalid. Received: " + tag);
      }
      case 53: {
        if("layout/view_fab_scrim_0".equals(tag)) {
          return new ViewFabScrimBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_fab_scrim is invalid. Received: " + tag);
      }
      case 54: {
        if("layout/view_feedback_confirmation_0".equals(tag)) {
          return new ViewFeedbackConfirmationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feedback_confirmation is invalid. Received: " + tag);
      }
      case 55: {
        if("layout/view_feedback_rating_0".equals(tag)) {
          return new ViewFeedbackRatingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feedback_rating is invalid. Received: " + tag);
      }
      case 56: {
        // view_legal_disclaimer yields ConsentCardBindingImpl from app.binding, while
        // view_legal_disclaimer_content at index 57 has its own class.
        if("layout/view_legal_disclaimer_0".equals(tag)) {
          return new ConsentCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_legal_disclaimer is invalid. Received: " + tag);
      }
      case 57: {
        if("layout/view_legal_disclaimer_content_0".equals(tag)) {
          return new ViewLegalDisclaimerContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_legal_disclaimer_content is invalid. Received: " + tag);
      }
      case 58: {
        if("layout/view_loading_dialog_0".equals(tag)) {
          return new ViewLoadingDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_loading_dialog is invalid. Received: " + tag);
      }
      // view_login checks the default tag before the layout-sw600dp one, the reverse of the order
      // used at indices 5, 8 and 15. Since both comparisons are exact, the order has no effect.
      case 59: {
        if("layout/view_login_0".equals(tag)) {
          return new ViewLoginBindingImpl(component, view);
        }
        if("layout-sw600dp/view_login_0".equals(tag)) {
          return new ViewLoginBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_login is invalid. Received: " + tag);
      }
      // Index 60 also uses the array constructor and is accepted by the View[] overload too.
      case 60: {
        if("layout/view_manual_update_status_0".equals(tag)) {
          return new ViewManualUpdateStatusBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_manual_update_status is invalid. Received: " + tag);
      }
      case 61: {
        if("layout/view_new_owners_manual_0".equals(tag)) {
          return new ViewNewOwnersManualBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_new_owners_manual is invalid. Received: " + tag);
      }
      case 62: {
        if("layout/view_progress_dialog_0".equals(tag)) {
          return new ViewProgressDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_progress_dialog is invalid. Received: " + tag);
      }
      case 63: {
        if("layout/view_search_fab_0".equals(tag)) {
          return new ViewSearchFabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_search_fab is invalid. Received: " + tag);
      }
      case 64: {
        if("layout/view_splash_overlay_0".equals(tag)) {
          return new ViewSplashOverlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_splash_overlay is invalid. Received: " + tag);
      }
      case 65: {
        if("layout/view_toolbar_0".equals(tag)) {
          return new ViewToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_toolbar is invalid. Received: " + tag);
      }
      // Index 66, the last index, also wraps the view. view_vin_entry is one of the five layouts
      // the View[] overload accepts.
      case 66: {
        if("layout/view_vin_entry_0".equals(tag)) {
          return new ViewVinEntryBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_vin_entry is invalid. Received: " + tag);
      }
    }
    // Not reached for indices 51 to 66, each of which either returns or throws above.
    return null;
  }

  /**
   * Returns two further mappers for use alongside this one: the androidx base adapters mapper and
   * the mapper in the com.sysalio.driversguidecore package. A new list with fresh instances is
   * built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 2 matches the two entries added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Fully qualified, because its simple name is the same as this class's.
    result.add(new com.sysalio.driversguidecore.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a numeric binding id back into its property name by reading InnerBrLookup; for example,
   * 161 gives viewModel and 0 gives _all. An id with no entry, such as 167 or any negative number,
   * yields null, because SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first read of InnerBrLookup.sKeys runs that class's static initializer. Until this
    // method is called, the 167 name strings are not built.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The reverse of getDataBinder's tag check: it turns a root tag into the resource id of its
   * layout. Variants collapse to one id, so layout-sw600dp/fragment_home_0 and
   * layout/fragment_home_0 both return R.layout.fragment_home.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag would also miss in the map and give 0. The explicit check returns the same value
    // without loading InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags return 0, the same value SparseIntArray.get gives for a miss. Android never
    // assigns 0 as a resource id, so callers can test for it.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder for the binding-id names, indexed densely from 0 to 166. As a nested class with only
   * static members, it is initialized when sKeys is first read rather than when
   * DataBinderMapperImpl loads. Being abstract, it cannot be instantiated.
   */
  private abstract static class InnerBrLookup {
    /**
     * A capacity of 167 equals the number of entries, ids 0 through 166.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(167);

    static {
      // Id 0 is _all. Ids 1 to 166 list the property names in alphabetical order, one name per id
      // with no gaps.
      sKeys.put(0, "_all");
      sKeys.put(1, "actionButtonVisibility");
      sKeys.put(2, "adapter");
      sKeys.put(3, "addManualBackgroundColor");
      sKeys.put(4, "addManualFabVisibility");
      sKeys.put(5, "answer");
      sKeys.put(6, "autoRotateAction");
      sKeys.put(7, "availabilityHeaderText");
      sKeys.put(8, "background");
      sKeys.put(9, "backgroundColor");
      sKeys.put(10, "body");
      sKeys.put(11, "bookmarkDeleteCheckBoxVisibility");
      sKeys.put(12, "bookmarkName");
      sKeys.put(13, "bookmarkSelectedForDeletion");
      sKeys.put(14, "bookmarkStandardItemVisibility");
      sKeys.put(15, "buttonEnabled");
      sKeys.put(16, "buttonLabel");
      sKeys.put(17, "buttons360Visibility");
      sKeys.put(18, "buttonsBackground");
      sKeys.put(19, "checkboxVisibility");
      sKeys.put(20, "chinesePrivacyPolicyVisibility");
      sKeys.put(21, "contentMarginBottom");
      sKeys.put(22, "contentPaddingTop");
      sKeys.put(23, "contentVisibility");
      sKeys.put(24, "copyVinDrawable");
      sKeys.put(25, "copyVinTextColor");
      sKeys.put(26, "copyVinTextString");
      sKeys.put(27, "copyVinVisibility");
      sKeys.put(28, "cosyImageScaleType");
      sKeys.put(29, "currentPosition");
      sKeys.put(30, "debugVisibility");
      sKeys.put(31, "deleteVehicleVisibility");
      sKeys.put(32, "demoManualVisibility");
      sKeys.put(33, "description");
      sKeys.put(34, "descriptionVisibility");
      sKeys.put(35, "disclaimerHeadlineText");
      sKeys.put(36, "disclaimerSkipped");
      sKeys.put(37, "downloadProgressHeader");
      sKeys.put(38, "downloadProgressIndicator");
      sKeys.put(39, "editButtonTitle");
      sKeys.put(40, "editModeItemsVisibility");
      sKeys.put(41, "email");
      sKeys.put(42, "emptyStateVisibility");
      sKeys.put(43, "errorHintText");
      sKeys.put(44, "errorHintVisibility");
      sKeys.put(45, "fabIcon");
      sKeys.put(46, "fabMarginBottomPx");
      sKeys.put(47, "fabMenuExpanded");
      sKeys.put(48, "fabMenuVisibility");
      sKeys.put(49, "fabViewModel");
      sKeys.put(50, "faqEntryAdapter");
      sKeys.put(51, "feedbackConfirmationAction");
      sKeys.put(52, "feedbackConfirmationMessage");
      sKeys.put(53, "feedbackConfirmationVisibility");
      sKeys.put(54, "feedbackPromptVisibility");
      sKeys.put(55, "filePath");
      sKeys.put(56, "finishedVisibility");
      sKeys.put(57, "firstName");
      sKeys.put(58, "ftcContentVisibility");
      sKeys.put(59, "ftcLinkVisibility");
      sKeys.put(60, "garageBadgeVisibility");
      sKeys.put(61, "hasShownIntroAnimation");
      sKeys.put(62, "headline");
      sKeys.put(63, "homeViewModel");
      sKeys.put(64, "hotspots");
      sKeys.put(65, "icon");
      sKeys.put(66, "iconResId");
      sKeys.put(67, "iconTint");
      sKeys.put(68, "iconVisibility");
      sKeys.put(69, "illustration");
      sKeys.put(70, "illustrationVisibility");
      sKeys.put(71, "image");
      sKeys.put(72, "imageProgressAdapter");
      sKeys.put(73, "imageProgressLayoutManager");
      sKeys.put(74, "imageVisibility");
      sKeys.put(75, "imprintVisibility");
      sKeys.put(76, "index");
      sKeys.put(77, "indexEntryAdapter");
      sKeys.put(78, "integrationLevel");
      sKeys.put(79, "interiorExteriorToggleImage");
      sKeys.put(80, "interiorVisible");
      sKeys.put(81, "itemDecoration");
      sKeys.put(82, "itemViewModel");
      sKeys.put(83, "javaScriptEnabled");
      sKeys.put(84, "landscape");
      sKeys.put(85, "lastName");
      sKeys.put(86, "layoutManager");
      sKeys.put(87, "leftButtonAlpha");
      sKeys.put(88, "leftButtonClickable");
      sKeys.put(89, "leftButtonIcon");
      sKeys.put(90, "legalContentViewModel");
      sKeys.put(91, "legalDisclaimerViewVisibility");
      sKeys.put(92, "letterSpacing");
      sKeys.put(93, "listVisibility");
      sKeys.put(94, "loadingVisibility");
      sKeys.put(95, "loginViewModel");
      sKeys.put(96, "logoDrawable");
      sKeys.put(97, "manualLinksEndColumn");
      sKeys.put(98, "manualLinksSingleColumn");
      sKeys.put(99, "manualLinksStartColumn");
      sKeys.put(100, "mappedVehicleImageVisibility");
      sKeys.put(101, "maxValue");
      sKeys.put(102, "name");
      sKeys.put(103, "olderModelWarningVisibility");
      sKeys.put(104, "onBoardingListener");
      sKeys.put(105, "onBoardingVisibility");
      sKeys.put(106, "pdfAdapter");
      sKeys.put(107, "pressedRowHotspot");
      sKeys.put(108, "privacyPolicyAccepted");
      sKeys.put(109, "privacyPolicyPrimaryText");
      sKeys.put(110, "progress");
      sKeys.put(111, "question");
      sKeys.put(112, "rating");
      sKeys.put(113, "ratingLabel");
      sKeys.put(114, "recentUpdateBadgeVisibility");
      sKeys.put(115, "removeContentVisibility");
      sKeys.put(116, "rightButtonAlpha");
      sKeys.put(117, "rightButtonClickable");
      sKeys.put(118, "rotationListener");
      sKeys.put(119, "scrimVisibility");
      sKeys.put(120, "scrollToTopFabVisibility");
      sKeys.put(121, "searchByIllustrationAvailable");
      sKeys.put(122, "searchByTextAvailable");
      sKeys.put(123, "searchIconVisibility");
      sKeys.put(124, "searchItemsCount");
      sKeys.put(125, "seekbarLabelLeftMarginPercent");
      sKeys.put(126, "selected");
      sKeys.put(127, "spanCount");
      sKeys.put(128, "standardModeItemsVisibility");
      sKeys.put(129, "subentriesAdapter");
      sKeys.put(130, "subentryLayoutManager");
      sKeys.put(131, "subtitle");
      sKeys.put(132, "subtitleVisibility");
      sKeys.put(133, "switchEnabled");
      sKeys.put(134, "switchLabel");
      sKeys.put(135, "tableOfContentsViewModel");
      sKeys.put(136, "tbid");
      sKeys.put(137, "text");
      sKeys.put(138, "textColor");
      sKeys.put(139, "textZoomPercentage");
      sKeys.put(140, "title");
      sKeys.put(141, "titleFontPath");
      sKeys.put(142, "titleTextSize");
      sKeys.put(143, "toolbarTitleMaxLines");
      sKeys.put(144, "toolbarViewModel");
      sKeys.put(145, "updateItemColor");
      sKeys.put(146, "updateText");
      sKeys.put(147, "vehicleAdapter");
      sKeys.put(148, "vehicleBrandImage");
      sKeys.put(149, "vehicleBrandLogoImage");
      sKeys.put(150, "vehicleDownloadProgressVisibility");
      sKeys.put(151, "vehicleImage");
      sKeys.put(152, "vehicleImages");
      sKeys.put(153, "vehicleName");
      sKeys.put(154, "vehicleUpdateButtonVisibility");
      sKeys.put(155, "vehicleUpdateTextVisibility");
      sKeys.put(156, "vehicleViewModels");
      sKeys.put(157, "vehicleVin");
      sKeys.put(158, "vehicleVinForDisplay");
      sKeys.put(159, "verticalScrollPosition");
      sKeys.put(160, "view360Visibility");
      sKeys.put(161, "viewModel");
      sKeys.put(162, "vin");
      sKeys.put(163, "vinEntryViewModel");
      sKeys.put(164, "vinError");
      sKeys.put(165, "vinFullyPopulated");
      sKeys.put(166, "webViewClient");
    }
  }

  /**
   * Holder for the tag-to-resource-id table used by getLayoutId. Like InnerBrLookup, it is
   * initialized on the first read of sKeys.
   */
  private abstract static class InnerLayoutIdLookup {
    /**
     * 75 entries: one per layout, plus nine for the extra qualified variants. That is one each for
     * fragment_article_viewer, fragment_content_update, fragment_exterior_360_view, fragment_home,
     * fragment_manual_setup, list_item_garage_vehicle and view_login, and two for
     * fragment_smartview_360.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(75);

    static {
      // Each key is exactly a tag string that the group methods compare against, so a tag accepted
      // by getDataBinder also resolves here. The value is the same R.layout id used as a key in
      // layoutCodes, which leads back to the local index.
      sKeys.put("layout/activity_single_fragment_0", com.sysalio.driversguide.R.layout.activity_single_fragment);
      sKeys.put("layout/button_download_demo_vehicle_0", com.sysalio.driversguide.R.layout.button_download_demo_vehicle);
      sKeys.put("layout/fragment_about_handbook_0", com.sysalio.driversguide.R.layout.fragment_about_handbook);
      sKeys.put("layout/fragment_account_0", com.sysalio.driversguide.R.layout.fragment_account);
      sKeys.put("layout-sw600dp/fragment_article_viewer_0", com.sysalio.driversguide.R.layout.fragment_article_viewer);
      sKeys.put("layout/fragment_article_viewer_0", com.sysalio.driversguide.R.layout.fragment_article_viewer);
      sKeys.put("layout/fragment_base_toolbar_0", com.sysalio.driversguide.R.layout.fragment_base_toolbar);
      sKeys.put("layout/fragment_bookmark_0", com.sysalio.driversguide.R.layout.fragment_bookmark);
      sKeys.put("layout-sw600dp/fragment_content_update_0", com.sysalio.driversguide.R.layout.fragment_content_update);
      sKeys.put("layout/fragment_content_update_0", com.sysalio.driversguide.R.layout.fragment_content_update);
      sKeys.put("layout/fragment_download_status_0", com.sysalio.driversguide.R.layout.fragment_download_status);
      sKeys.put("layout-land/fragment_exterior_360_view_0", com.sysalio.driversguide.R.layout.fragment_exterior_360_view);
      sKeys.put("layout/fragment_exterior_360_view_0", com.sysalio.driversguide.R.layout.fragment_exterior_360_view);
      sKeys.put("layout/fragment_faq_0", com.sysalio.driversguide.R.layout.fragment_faq);
      sKeys.put("layout/fragment_faq_detail_0", com.sysalio.driversguide.R.layout.fragment_faq_detail);
      sKeys.put("layout/fragment_feedback_0", com.sysalio.driversguide.R.layout.fragment_feedback);
      sKeys.put("layout/fragment_garage_0", com.sysalio.driversguide.R.layout.fragment_garage);
      sKeys.put("layout-sw600dp/fragment_home_0", com.sysalio.driversguide.R.layout.fragment_home);
      sKeys.put("layout/fragment_home_0", com.sysalio.driversguide.R.layout.fragment_home);
      sKeys.put("layout/fragment_imprint_0", com.sysalio.driversguide.R.layout.fragment_imprint);
      sKeys.put("layout/fragment_imprint_card_0", com.sysalio.driversguide.R.layout.fragment_imprint_card);
      sKeys.put("layout/fragment_interior_panoramic_view_0", com.sysalio.driversguide.R.layout.fragment_interior_panoramic_view);
      sKeys.put("layout/fragment_login_0", com.sysalio.driversguide.R.layout.fragment_login);
      sKeys.put("layout-sw600dp/fragment_manual_setup_0", com.sysalio.driversguide.R.layout.fragment_manual_setup);
      sKeys.put("layout/fragment_manual_setup_0", com.sysalio.driversguide.R.layout.fragment_manual_setup);
      sKeys.put("layout/fragment_new_owners_manual_0", com.sysalio.driversguide.R.layout.fragment_new_owners_manual);
      sKeys.put("layout/fragment_new_owners_manual_fullscreen_0", com.sysalio.driversguide.R.layout.fragment_new_owners_manual_fullscreen);
      sKeys.put("layout/fragment_opt_analytics_0", com.sysalio.driversguide.R.layout.fragment_opt_analytics);
      sKeys.put("layout/fragment_owners_manual_subentries_0", com.sysalio.driversguide.R.layout.fragment_owners_manual_subentries);
      sKeys.put("layout/fragment_pdf_list_0", com.sysalio.driversguide.R.layout.fragment_pdf_list);
      sKeys.put("layout/fragment_pdf_viewer_0", com.sysalio.driversguide.R.layout.fragment_pdf_viewer);
      sKeys.put("layout/fragment_policy_accept_0", com.sysalio.driversguide.R.layout.fragment_policy_accept);
      sKeys.put("layout/fragment_search_by_illustration_0", com.sysalio.driversguide.R.layout.fragment_search_by_illustration);
      sKeys.put("layout/fragment_search_by_text_0", com.sysalio.driversguide.R.layout.fragment_search_by_text);
      sKeys.put("layout-sw600dp/fragment_smartview_360_0", com.sysalio.driversguide.R.layout.fragment_smartview_360);
      sKeys.put("layout/fragment_smartview_360_0", com.sysalio.driversguide.R.layout.fragment_smartview_360);
      // Third key for fragment_smartview_360; all three variant tags resolve to one resource id.
      sKeys.put("layout-land/fragment_smartview_360_0", com.sysalio.driversguide.R.layout.fragment_smartview_360);
      sKeys.put("layout/fragment_splash_0", com.sysalio.driversguide.R.layout.fragment_splash);
      sKeys.put("layout/fragment_static_illustration_0", com.sysalio.driversguide.R.layout.fragment_static_illustration);
      sKeys.put("layout/fragment_subentry_0", com.sysalio.driversguide.R.layout.fragment_subentry);
      sKeys.put("layout/fragment_vehicle_selection_0", com.sysalio.driversguide.R.layout.fragment_vehicle_selection);
      sKeys.put("layout/fragment_video_migration_0", com.sysalio.driversguide.R.layout.fragment_video_migration);
      sKeys.put("layout/list_faq_entry_0", com.sysalio.driversguide.R.layout.list_faq_entry);
      sKeys.put("layout/list_item_bookmark_0", com.sysalio.driversguide.R.layout.list_item_bookmark);
      sKeys.put("layout-sw600dp/list_item_garage_vehicle_0", com.sysalio.driversguide.R.layout.list_item_garage_vehicle);
      sKeys.put("layout/list_item_garage_vehicle_0", com.sysalio.driversguide.R.layout.list_item_garage_vehicle);
      sKeys.put("layout/list_item_illustration_entry_0", com.sysalio.driversguide.R.layout.list_item_illustration_entry);
      sKeys.put("layout/list_item_image_progress_0", com.sysalio.driversguide.R.layout.list_item_image_progress);
      sKeys.put("layout/list_item_imprint_basic_0", com.sysalio.driversguide.R.layout.list_item_imprint_basic);
      sKeys.put("layout/list_item_imprint_switch_0", com.sysalio.driversguide.R.layout.list_item_imprint_switch);
      sKeys.put("layout/list_item_imprint_text_0", com.sysalio.driversguide.R.layout.list_item_imprint_text);
      sKeys.put("layout/list_item_pdf_0", com.sysalio.driversguide.R.layout.list_item_pdf);
      sKeys.put("layout/list_item_search_item_0", com.sysalio.driversguide.R.layout.list_item_search_item);
      sKeys.put("layout/list_item_subentry_0", com.sysalio.driversguide.R.layout.list_item_subentry);
      sKeys.put("layout/list_item_table_of_contents_0", com.sysalio.driversguide.R.layout.list_item_table_of_contents);
      sKeys.put("layout/list_item_vehicle_selection_0", com.sysalio.driversguide.R.layout.list_item_vehicle_selection);
      sKeys.put("layout/view_content_update_0", com.sysalio.driversguide.R.layout.view_content_update);
      sKeys.put("layout/view_download_status_0", com.sysalio.driversguide.R.layout.view_download_status);
      sKeys.put("layout/view_download_status_small_0", com.sysalio.driversguide.R.layout.view_download_status_small);
      sKeys.put("layout/view_empty_state_0", com.sysalio.driversguide.R.layout.view_empty_state);
      sKeys.put("layout/view_fab_scrim_0", com.sysalio.driversguide.R.layout.view_fab_scrim);
      sKeys.put("layout/view_feedback_confirmation_0", com.sysalio.driversguide.R.layout.view_feedback_confirmation);
      sKeys.put("layout/view_feedback_rating_0", com.sysalio.driversguide.R.layout.view_feedback_rating);
      sKeys.put("layout/view_legal_disclaimer_0", com.sysalio.driversguide.R.layout.view_legal_disclaimer);
      sKeys.put("layout/view_legal_disclaimer_content_0", com.sysalio.driversguide.R.layout.view_legal_disclaimer_content);
      sKeys.put("layout/view_loading_dialog_0", com.sysalio.driversguide.R.layout.view_loading_dialog);
      sKeys.put("layout/view_login_0", com.sysalio.driversguide.R.layout.view_login);
      // The sw600dp variant of view_login maps to the same id as its default.
      sKeys.put("layout-sw600dp/view_login_0", com.sysalio.driversguide.R.layout.view_login);
      sKeys.put("layout/view_manual_update_status_0", com.sysalio.driversguide.R.layout.view_manual_update_status);
      sKeys.put("layout/view_new_owners_manual_0", com.sysalio.driversguide.R.layout.view_new_owners_manual);
      sKeys.put("layout/view_progress_dialog_0", com.sysalio.driversguide.R.layout.view_progress_dialog);
      sKeys.put("layout/view_search_fab_0", com.sysalio.driversguide.R.layout.view_search_fab);
      sKeys.put("layout/view_splash_overlay_0", com.sysalio.driversguide.R.layout.view_splash_overlay);
      sKeys.put("layout/view_toolbar_0", com.sysalio.driversguide.R.layout.view_toolbar);
      // Last entry. No method here writes to this map after the static block.
      sKeys.put("layout/view_vin_entry_0", com.sysalio.driversguide.R.layout.view_vin_entry);
    }
  }
}

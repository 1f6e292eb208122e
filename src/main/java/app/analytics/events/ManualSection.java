/*
 * Enumerates the owner's-manual sections that navigation analytics can report, each with a fixed
 * human-readable label. NavigationEvent.ContentOpened logs the label, not the constant's name.
 * Renaming a constant therefore leaves logged data unchanged, while editing a label changes it.
 */
package app.analytics.events;

import java.io.Serializable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Represents different sections of the owner's manual for analytics tracking
 */
public enum ManualSection implements Serializable {
  /**
   * Each label is the text analytics receives, and some differ from the constant name; for
   * example, IndicatorWarningLights logs Hazard Warning and Indicator Lamps.
   */
  About("About the Owner's Manual"),
  VinSearch("VIN Search"),
  Vehicles("Vehicles"),
  Home("Home"),
  QuickLinks("Quick Links"),
  QuickReference("Quick Reference"),
  IndicatorWarningLights("Hazard Warning and Indicator Lamps"),
  Faq("FAQ"),
  NewRentaNix("New Owner's Manual"),
  OwnersHandbook("Owner's Handbook"),
  SearchByPictures("Search - Pictures"),
  Animations("Animations"),
  SearchByText("Search - Text"),
  Bookmarks("Bookmarks"),
  Imprint("Imprint"),
  SmartScan("Search - Smart Scan"),
  Pdf("PDF"),
  LegalAndLicenses("Legal and Licenses"),
  HowToVideosVinSpecific("How To Videos - Vin Specific"),
  HowToVideosGeneric("How To Videos - Generic");

  private static final EnumEntries<ManualSection> allValues = EnumEntriesKt.enumEntries(values());

  public static final SectionCompanion COMPANION = new SectionCompanion((DefaultConstructorMarker) null);

  /**
   * The human-readable label of the section.
   */
  private final String label;

  private ManualSection(final String label) {
    this.label = label;
  }

  public final String getLabel() {
    return this.label;
  }

  /**
   * SectionCompanion declares no members; its public constructor ignores the marker and delegates
   * to the private one.
   */
  public static final class SectionCompanion {
    public SectionCompanion(DefaultConstructorMarker marker) {
      this();
    }

    private SectionCompanion() {
    }
  }
}

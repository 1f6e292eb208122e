/*
 * Maps Country values to two facts: whether a country is a major market, and which support e-mail
 * address to show for a country and brand. Both are plain switches over the enum. supportEmail
 * picks one result per country, splits by brand for a handful of countries, and throws for any
 * constant it does not name.
 */
package app.support;

import app.brand.Country;
import com.sysalio.driversguidecore.model.data.Brand;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public abstract class CountryUtils {
    /**
     * Public entry that delegates to the private switch; RegionCheck passes it the device locale's
     * country.
     */
    public static final boolean isMajorMarket(Country country) {
        return isMajorMarketCountry(country);
    }

    private static final boolean isMajorMarketCountry(Country country) {
        // Exactly eleven countries count as major markets. Every other constant, including
        // REST_OF_WORLD, falls to default and yields false. A null argument throws
        // NullPointerException, because a Java switch on an enum dereferences its value.
        switch (country) {
            case GERMANY:
            case UNITED_STATES:
            case UNITED_KINGDOM:
            case JAPAN:
            case ITALY:
            case FRANCE:
            case SPAIN:
            case KOREA:
            case AUSTRALIA:
            case RUSSIA:
            case SOUTH_AFRICA:
                return true;
            default:
                return false;
        }
    }

    /**
     * No case returns null. A null country or brand fails the null checks before the switch runs.
     */
    public static final String supportEmail(Country country, Brand brand) {
        String str;
        Intrinsics.checkNotNullParameter(country, "<this>");
        Intrinsics.checkNotNullParameter(brand, "brand");
        // The countries in this first block all share the same empty result instead of throwing.
        switch (country) {
            case AUSTRIA:
            case BRAZIL:
            case BULGARIA:
            case CROATIA:
            case CYPRUS:
            case CZECH_REPUBLIC:
            case ESTONIA:
            case GREECE:
            case HUNGARY:
            case IRELAND:
            case LATVIA:
            case LITHUANIA:
            case MACAO:
            case MAYLASIA:
            case MALTA:
            case MEXICO:
            case MONACO:
            case NEW_ZEALAND:
            case NORWAY:
            case POLAND:
            case PORTUGAL:
            case ROMANIA:
            case SLOVAKIA:
            case SLOVENIA:
            case UKRAINE:
            case REST_OF_WORLD:
                str = "";
                break;
            case AUSTRALIA:
                str = "support.au@brand-a.example";
                break;
            case BELGIUM:
                str = "support.be@brand-a.example";
                break;
            case BRUNEI:
                str = "support.bn@dealer.example";
                break;
            case CANADA:
                str = "support.ca@brand-a.example";
                break;
            case CHINA:
                str = "support.cn@brand-a.example";
                break;
            case DENMARK:
                str = "support.dk@group.example";
                break;
            case FINLAND:
                str = "support.fi@group.example";
                break;
            case FRANCE:
                str = "support.fr@brand-a.example";
                break;
            case GERMANY:
                str = "support.de@brand-a.example";
                break;
            case HONG_KONG:
                str = "support.hk@brand-a.example";
                break;
            case INDONESIA:
                str = "support.id@brand-a.example";
                break;
            case ITALY:
                str = "support.it@brand-a.example";
                break;
            case JAPAN:
                // Japan, Netherlands, Russia, South Africa and Spain are the only countries whose
                // result depends on brand. Each compares against the same single Brand constant,
                // and every other brand gets the second address. Example: SPAIN with that constant
                // takes the first branch; SPAIN with any other Brand takes the else branch.
                if (brand == Brand.MINI) {
                    str = "support.jp@brand-b.example";
                    break;
                } else {
                    str = "support.jp@brand-a.example";
                    break;
                }
            case KOREA:
                str = "support.kr@brand-a.example";
                break;
            case LUXEMBOURG:
                str = "support.lu@brand-a.example";
                break;
            case NETHERLANDS:
                if (brand == Brand.MINI) {
                    str = "support.nl@brand-b.example";
                    break;
                } else {
                    str = "support.nl@brand-a.example";
                    break;
                }
            case PHILIPPINES:
                str = "support.ph@brand-a.example";
                break;
            case RUSSIA:
                if (brand == Brand.MINI) {
                    str = "support.ru@brand-b.example";
                    break;
                } else {
                    str = "support.ru@brand-a.example";
                    break;
                }
            case SINGAPORE:
                str = "support.sg@dealer.example";
                break;
            case SOUTH_AFRICA:
                if (brand == Brand.MINI) {
                    str = "support.za@brand-b.example";
                    break;
                } else {
                    str = "support.za@brand-a.example";
                    break;
                }
            case SPAIN:
                if (brand == Brand.MINI) {
                    str = "support.es@brand-b.example";
                    break;
                } else {
                    str = "support.es@brand-a.example";
                    break;
                }
            case SRI_LANKA:
                str = "support.lk@dealer.example";
                break;
            case SWEDEN:
                str = "support.se@group.example";
                break;
            case SWITZERLAND:
                str = "support.ch@brand-a.example";
                break;
            case TAIWAN:
                str = "support.tw@brand-a.example";
                break;
            case TURKEY:
                str = "support.tr@dealer.example";
                break;
            case UNITED_KINGDOM:
                str = "support.uk@brand-a.example";
                break;
            case UNITED_STATES:
                str = "support.us@brand-a.example";
                break;
            // Any Country constant not named in a case above ends here with
            // NoWhenBranchMatchedException rather than receiving an address.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }
}

/*
 * Holds one fixed set of scope strings in a single shared static field, read by other code through
 * the class name.
 */
package app.cardmanagement.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ApiScopes {
   /**
    * Backed by a HashSet, so membership checks take constant time, the listed order is not kept,
    * and a repeated string would count once.
    */
   public static final Set<String> SCOPES = new HashSet<>(Arrays.asList("pnp_android_register", "pnp_android_unregister", "pnp_android_denytype_check", "pnp_android_denytype_update", "point_partner_mail_magazine", "point_partner_barcode_failure", "point_partner_barcode", "point_partner_product_review", "point_partner_content", "memberinfo_read_details_safe", "memberinfo_read_point", "memberinfo_read_limited_point", "90days@Access", "365days@Refresh", "idinfo_read_encrypted_easyid", "pnp_common_pushedhistory", "pnp_common_sethistorystatus"));
}

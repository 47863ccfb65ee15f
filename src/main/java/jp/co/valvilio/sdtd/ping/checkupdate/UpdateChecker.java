/*
 * Holds only an enum of update-check outcomes, with a converter from text.
 */
package jp.co.valvilio.sdtd.ping.checkupdate;

@Deprecated
public final class UpdateChecker {

  public enum UpdateResult {
    NEWER_VERSION_AVAILABLE,
    VERSION_INCOMPATIBLE,
    NO_NEW_VERSION,
    UNKNOWN,;

    /**
     * valueOf needs an exact, case-sensitive constant name. Null or unknown text, such as
     * "no_new_version", gives UNKNOWN.
     */
    public static UpdateResult toUpdateResult(String result) {
      try {
        return valueOf(result);
      } catch (Exception exception) {
        // Convertion failed
      }
      return UNKNOWN;
    }
  }

}

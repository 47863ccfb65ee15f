package h.a.a.c.b.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Client settings of the login SDK's token provider (LoginManagerImpl). Placeholders, like the
 * client id beside them; the scopes are those of the member APIs the app calls with the token.
 */
public final class Constants {

    public static final String clientSecret = "YOUR_CLIENT_SECRET";

    public static final Set<String> scopes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "IdInformation", "MemberInformation", "PointPartner")));

    private Constants() {
    }
}

package app.sms.auth;

import java.lang.reflect.Type;

/**
 * Same rules as StatusResponseDeserializer: result_detail keeps only its first element, a blank
 * auth_status stays null, and a missing lock_type becomes empty.
 */
public final class StatusResponseDeserializerAlt implements e.b.e.o_2 {
    public static final StatusResponseDeserializerAlt INSTANCE = new StatusResponseDeserializerAlt();

    @Override
    public final Object deserialize(e.b.e.p json, Type typeOfT, e.b.e.n_2 context) {
        e.b.e.s jsonObject = json.f();

        AuthResult result = new AuthResult();

        if (jsonObject.m("result_status")) {
            result.setResultStatus(jsonObject.k("result_status").h());
        }

        if (jsonObject.m("result_detail")) {
            e.b.e.m_2 array = jsonObject.k("result_detail").e();
            if (array.size() > 0) {
                result.setResultDetail(array.j(0).h());
            }
        }

        result.setAuthStatus(null);
        if (jsonObject.m("auth_status") && !jsonObject.k("auth_status").h().isEmpty()) {
            result.setAuthStatus(jsonObject.k("auth_status").h());
        }

        result.setLockType(
                jsonObject.m("lock_type")
                        ? jsonObject.k("lock_type").h()
                        : ""
        );

        return result;
    }
}

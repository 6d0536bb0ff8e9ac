package apiserver;

import java.lang.reflect.Field;

/** The SMS codes the stand-in has sent, read as the person reads them off the phone. */
public final class StandInSms {

    private StandInSms() {
    }

    /** The last code sent to phone, or null. */
    public static String codeFor(String phone) throws ReflectiveOperationException {
        Field field = ApiServer.class.getDeclaredField("api");
        field.setAccessible(true);
        ApiServer api = (ApiServer) field.get(null);
        synchronized (api) {
            return api.codes.get(phone);
        }
    }
}

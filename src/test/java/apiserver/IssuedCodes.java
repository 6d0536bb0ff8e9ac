package apiserver;

import java.lang.reflect.Field;

/** The SMS code the stand-in last sent to a phone, as its owner reads it there. */
public final class IssuedCodes {

    private IssuedCodes() {
    }

    public static String last(String phone) throws ReflectiveOperationException {
        Field field = ApiServer.class.getDeclaredField("api");
        field.setAccessible(true);
        ApiServer api = (ApiServer) field.get(null);
        synchronized (api) {
            return api.codes.get(phone);
        }
    }
}

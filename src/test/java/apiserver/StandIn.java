package apiserver;

import java.lang.reflect.Field;

/**
 * For tests: the SMS code the stand-in last sent to a phone, as its owner reads it off the phone;
 * and card payments put through, which the stand-in otherwise answers unpaid.
 */
public final class StandIn {

    private StandIn() {
    }

    public static String smsCode(String phone) throws ReflectiveOperationException {
        Field field = ApiServer.class.getDeclaredField("api");
        field.setAccessible(true);
        ApiServer api = (ApiServer) field.get(null);
        synchronized (api) {
            return api.codes.get(phone);
        }
    }

    /** Lets payments go through (true) or answers them unpaid again (false). */
    public static void paymentsGoThrough(boolean paid) {
        ApiServer.paid = paid;
    }
}

package apiserver;

import java.lang.reflect.Field;

/**
 * For tests: the SMS code the stand-in last sent to a phone, as its owner reads it off the phone;
 * card payments put through, which the stand-in otherwise answers unpaid; and its records put back
 * as seeded, so that each test starts from the seed whatever the tests before it changed.
 */
public final class StandIn {

    private StandIn() {
    }

    public static String smsCode(String phone) throws ReflectiveOperationException {
        ApiServer api = (ApiServer) field("api");
        synchronized (api) {
            return api.codes.get(phone);
        }
    }

    /** The records as seed.json has them again, and payments answered unpaid. */
    public static void reseed() throws Exception {
        ApiServer api = (ApiServer) field("api");
        ApiServer seeded = new ApiServer(ApiServer.readSeed().replace("{base}", (String) field("base")));
        synchronized (api) {
            api.store.clear();
            api.store.putAll(seeded.store);
            ApiServer.paid = false;
        }
    }

    private static Object field(String name) throws ReflectiveOperationException {
        Field field = ApiServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Lets payments go through (true) or answers them unpaid again (false). */
    public static void paymentsGoThrough(boolean paid) {
        ApiServer.paid = paid;
    }
}

/*
 * Holds two public mutable static settings: a switch defaulting to true and an action name.
 */
package unnamed;

public class FeatureFlags {
    public static Boolean enabled = true;
    public static String actionName="addcredit";
}

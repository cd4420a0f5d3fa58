package harry.videofx.selficamera.utility;

/**
 * The app's account with its content service. The real values are not known here: these are
 * placeholders, and the service stand-in in stubs/ accepts exactly them.
 */
public final class AccountConfig {
    public static String email = "account@service.example";
    public static String password = "account-password";
}

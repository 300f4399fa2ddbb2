package we.studio.embed;

/**
 * Stand-in for the embed SDK's log switch.
 */
public class EmbedLog {
    public static boolean isLogEnable;
}

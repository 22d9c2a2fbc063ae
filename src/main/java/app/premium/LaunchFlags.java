/*
 * Defines the bit positions of a launch-flags int, plus helpers that build common combinations or
 * test a single bit.
 */
package app.premium;

public final class LaunchFlags {

    /**
     * 2 | 8 | 16 = 26.
     */
    public static int getFirstOpenFlags() {
        return LaunchFlags.BIT_app_upgrade
                | LaunchFlags.BIT_third_launch
                | LaunchFlags.BIT_first_open;
    }

    /**
     * 2 | 8 | 32 = 42.
     */
    public static int getNotFirstOpenFlags() {
        return LaunchFlags.BIT_app_upgrade
                | LaunchFlags.BIT_third_launch
                | LaunchFlags.BIT_not_first_open;
    }

    /**
     * 0x100 is the same bit as BIT_old_user, so this yields 8 | 256 = 264.
     */
    public static int getOldUserFlags() {
        return LaunchFlags.BIT_third_launch
                | 0x100;
    }

    public static final int BIT_app_new_install = 1 << 0, BIT_app_upgrade = 1 << 1, BIT_icon_launch = 1 << 2, BIT_third_launch = 1 << 3, BIT_first_open = 1 << 4, BIT_not_first_open = 1 << 5;

    public static final int BIT_old_user = 1 << 8;


    /**
     * Negative error codes such as -1 have this bit set in two's complement, so check that flags
     * are positive before testing any bit.
     */
    public static boolean isOldUser(final int flags) {
        return (flags & LaunchFlags.BIT_old_user) == LaunchFlags.BIT_old_user;
    }

    public static boolean isNewInstall(final int flags) {
        return (flags & LaunchFlags.BIT_app_new_install) == LaunchFlags.BIT_app_new_install;
    }

    public static boolean isUpgrade(final int flags) {
        return (flags & LaunchFlags.BIT_app_upgrade) == LaunchFlags.BIT_app_upgrade;
    }



    public static boolean isFirstOpen(final int flags) {
        return (flags & LaunchFlags.BIT_first_open) == LaunchFlags.BIT_first_open;
    }

}

// Stand-in for Inventory Profiles Next: its API class, holding the inventory slots the player locked.
package org.anti_ad.mc.ipn.api.access;

import java.util.ArrayList;
import java.util.List;

public final class IPN {
    private static final IPN INSTANCE = new IPN();

    private final List<Integer> lockedSlots = new ArrayList<>();

    private IPN() {}

    public static IPN getInstance() {
        return INSTANCE;
    }

    /** The locked slots; the list may be changed. */
    public List<Integer> getLockedSlots() {
        return lockedSlots;
    }
}

package com.FenteTec.Pokemon.UtilityClass;

/**
 * Holds, for the whole process, whether the album list has to be loaded from the server again
 * when it comes back to the front.
 */
public class CacheManager {
    /**
     * Created eagerly, so every caller of getInstance shares this one flag from first use on.
     */
    private static final CacheManager instance = new CacheManager();
    /**
     * False until something asks for a reload.
     */
    private boolean reloadRequired = false;

    public static CacheManager getInstance() {
        return instance;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public void setReloadRequired(boolean reloadRequired) {
        this.reloadRequired = reloadRequired;
    }
}

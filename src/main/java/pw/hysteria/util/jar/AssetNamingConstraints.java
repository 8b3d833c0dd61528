package pw.hysteria.util.jar;

import java.util.UUID;

/**
 * This interface represents the contract of an object that is used to mutate a String to meet naming constraints, or
 * generate its own String.
 * <p></p>
 * It is intended that instances of this class are used to meet certain naming constraints, such as by {@link
 * JarInMemory.JarInMemoryClassLoader}.
 */
public interface AssetNamingConstraints {

    /**
     * Gets a legal {@link String} to represent an asset's real {@link String}.
     *
     * @param assetPlurality Whether the resulting string should anticipate the fact that it will be referring to
     *                       multiple Assets, or instead of a single asset.
     * @param assetRealName  The asset's real name, as a {@link String}. May be <code>null</code>.
     *
     * @return The mutated {@link String}, representing a legal name.
     */
    public String getAssetName(AssetPlurality assetPlurality, String assetRealName);

    /**
     * MULTIPLE adds "group" after the "asset" prefix; SINGLE leaves it as "asset".
     */
    public static enum AssetPlurality {
        MULTIPLE, SINGLE
    }

    /**
     * Uses a relatively descriptive naming strategy in the format of <code>asset_[name]</code> (or
     * <code>assetgroup_[name]</code> for multiple assets) where <code>[name]</code> represents the original name,
     * unless no name is given, in which case a fully anonymous asset name will be generated.
     */
    public static final class DescriptiveNamingConstraints implements AssetNamingConstraints {
        /**
         * The {@link AssetNamingConstraints} instance used when no real asset name is given.
         */
        public static final AssetNamingConstraints FALLBACK_CONSTRAINT = new ObscureNamingConstraints();

        @Override
        public String getAssetName(final AssetPlurality assetPlurality, String assetRealName) {
            // A null name is handed to the obscure strategy, giving a random name instead of
            // "asset_null".
            if (assetRealName == null) {
                return FALLBACK_CONSTRAINT.getAssetName(assetPlurality, null);
            }
            // The real name is appended with its path separators replaced; for example, SINGLE with
            // "img/logo.png" gives asset_img_logo.png and MULTIPLE gives assetgroup_img_logo.png.
            return "asset" + (assetPlurality == AssetPlurality.MULTIPLE ? "group" : "") + "_" + assetRealName.replace('/', '_');
        }
    }

    /**
     * Completely ignores the original asset name and simply generates a random one.
     * <p></p>
     * As an example:
     * <br />
     * <i>asset_00829f95-51fd-4d00-8556-361affb85776</i>
     */
    public static final class ObscureNamingConstraints implements AssetNamingConstraints {
        @Override
        public String getAssetName(final AssetPlurality assetPlurality, String assetRealName) {
            // The real name is ignored, and each call yields a fresh random UUID, so repeated
            // calls give different names.
            return "asset" + (assetPlurality == AssetPlurality.MULTIPLE ? "group" : "") + "_" + UUID.randomUUID();
        }
    }
}

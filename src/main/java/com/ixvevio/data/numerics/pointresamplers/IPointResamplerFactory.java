package com.ixvevio.data.numerics.pointresamplers;

/**
 * Gives the point resampler for a pair of X and Y value types.
 */
public interface IPointResamplerFactory {
    <TX extends Comparable<TX>, TY extends Comparable<TY>> IPointResampler<TX, TY> get(Class<TX> xType, Class<TY> yType);
}

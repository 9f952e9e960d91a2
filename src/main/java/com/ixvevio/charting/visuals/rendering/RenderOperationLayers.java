/*
 * Keeps drawing callbacks in four layers, each keyed by a fixed integer id and created once in the
 * constructor. Callers fetch a layer with get and enqueue callbacks that take the render context
 * and asset manager. Drawing a layer runs its callbacks in the order they were queued. Drawing the
 * container paints bands, then minor grid lines, then major grid lines, so each later layer paints
 * over the earlier ones. Disposing clears every layer's queue.
 */
package com.ixvevio.charting.visuals.rendering;

import android.util.SparseArray;

import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.IRenderContext2D;

import java.util.ArrayList;

public final class RenderOperationLayers extends DisposableBase implements IDrawable
{
    public static final int AXIS_BANDS = 0;
    public static final int AXIS_MINOR_GRID_LINES = 1;
    public static final int AXIS_MAJOR_GRID_LINES = 2;
    public static final int RENDERABLE_SERIES = 3;

    private final SparseArray<RenderOperationLayer> layers;

    public RenderOperationLayers()
    {
        layers = new SparseArray<>();

        layers.put(AXIS_BANDS, new RenderOperationLayer());
        layers.put(AXIS_MINOR_GRID_LINES, new RenderOperationLayer());
        layers.put(AXIS_MAJOR_GRID_LINES, new RenderOperationLayer());
        layers.put(RENDERABLE_SERIES, new RenderOperationLayer());
    }

    /**
     * Returns null for any id other than the four constants, because the constructor puts only
     * those keys.
     */
    public RenderOperationLayer get(int layerId)
    {
        return layers.get(layerId);
    }

    @Override
    public void dispose()
    {
        // Only the queues are cleared; the layers stay in the map, so get still returns them after
        // disposal.
        for (int i = 0, length = layers.size(); i < length; i++)
        {
            final RenderOperationLayer layer = layers.valueAt(i);
            layer.dispose();
        }
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager)
    {
        // only the axis layers are drawn here; the renderable series layer is not
        layers.get(AXIS_BANDS).onDraw(renderContext, assetManager);
        // The order matters: minor grid lines paint over bands, and major grid lines paint over
        // minor ones.
        layers.get(AXIS_MINOR_GRID_LINES).onDraw(renderContext, assetManager);
        layers.get(AXIS_MAJOR_GRID_LINES).onDraw(renderContext, assetManager);
    }

    public static final class RenderOperationLayer extends DisposableBase implements IDrawable
    {
        private final ArrayList<Action2<IRenderContext2D, IAssetManager2D>> operations;

        public RenderOperationLayer()
        {
            operations = new ArrayList<>();
        }

        /**
         * Callbacks are never removed after they run, so each one replays on every onDraw until
         * dispose clears the queue.
         */
        public void enqueue(Action2<IRenderContext2D, IAssetManager2D> operation)
        {
            operations.add(operation);
        }

        @Override
        public void dispose()
        {
            operations.clear();
        }

        @Override
        public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager)
        {
            // The length is read once, so a callback queued while the loop runs is not executed in
            // this pass.
            for (int i = 0, length = operations.size(); i < length; i++)
            {
                final Action2<IRenderContext2D, IAssetManager2D> operation = operations.get(i);
                operation.execute(renderContext, assetManager);
            }
        }
    }
}

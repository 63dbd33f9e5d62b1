/*
 * Keeps a Builder configuration and turns a target into a LoadLayoutController. The builder's
 * default callbacks are passed to LoadServiceFactory to create the layout, and its user callbacks
 * and success class are then registered by the controller. Each Builder starts with a default load
 * callback and a default empty callback, kept apart from the user callbacks.
 */
package app.dorvidor;

import com.melsanor.business.widget.load.callback.Callback;
import com.melsanor.business.widget.load.core.LoadLayout;

import java.util.ArrayList;
import java.util.List;

import app.loadcallbacks.DefaultEmptyCallback;
import app.loadcallbacks.DefaultLoadCallback;
import app.loadcore.LoadServiceFactory;

public class LoadManager {

    public Builder config = null;

    public LoadManager(Builder builder, LoadSupport support) {
        this(builder);
    }

    public LoadManager(Builder builder) {
        this.config = builder;
    }

    public static class Builder {

        /**
         * user custom callback
         */
        public List<Callback> callbacks = new ArrayList<>();

        /**
         * default callbacks
         */
        public List defaultCallbacks;

        /**
         * success view
         */
        public Class targetCallback;

        /**
         * Each builder gets its own new default-callback instances, so builders never share them.
         */
        public Builder() {
            defaultCallbacks = new ArrayList<>();
            defaultCallbacks.add(new DefaultLoadCallback());
            defaultCallbacks.add(new DefaultEmptyCallback());
        }

        /**
         * Returns this for chaining. Duplicates are kept, and each one is registered with the
         * layout.
         */
        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public LoadManager build() {
            return new LoadManager(this, null);
        }

        public List<Callback> getCallbacks() {
            return callbacks;
        }

        /**
         * No builder method assigns targetCallback, so this stays null unless the field is set
         * directly. The controller then shows no success view at start.
         */
        public Class getSuccessClass() {
            return targetCallback;
        }

        public List getDefaultCallbacks() {
            return defaultCallbacks;
        }
    }

    /**
     * Same as loadInto with a null host.
     */
    public LoadLayoutController load(final Object target, final Callback.OnReloadListener listener) {
        return loadInto(target, listener, null);
    }

    /**
     * The default callbacks pick the layout service. User callbacks are added afterwards by the
     * controller's setup.
     */
    public LoadLayoutController loadInto(Object target, Callback.OnReloadListener listener, LoadHost loadHost) {
        LoadLayout layout = LoadServiceFactory.create(target, config.getDefaultCallbacks()).createLayout(target, listener);
        return new LoadLayoutController(loadHost, layout, config);
    }

}

/*
 * Presenter base that holds the view only through weak references. attachView builds a dynamic
 * proxy over the interfaces the view's class declares directly, and getView returns that proxy.
 * Each proxied call reaches the real view only while it is still attached.
 */
package com.syvolio.man.contract.base;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BasePresenter<V extends BaseView> implements IPresenter<V> {

    /**
     * 持有view的弱引用
     */
    private WeakReference<V> mView;

    /**
     * 代理对象
     */
    private V mProxyView;



    @Override
    public void attachView(V view) {
        this.mView = new WeakReference<>(view);
        // The proxy implements only the view class's own interfaces, not those of its
        // superclasses, so V must be among them or this cast fails when the proxy is used as V;
        // getView returns null until this runs.
        this.mProxyView = (V) Proxy.newProxyInstance(
                view.getClass().getClassLoader(),
                view.getClass().getInterfaces(),
                new MInvocationHandler(view));
    }

    @Override
    public void detachView() {
        if (isViewAttached()) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public Boolean isViewAttached() {
        return mView != null && mView.get() != null;
    }

    public V getView() {
        return mProxyView;
    }


    private class MInvocationHandler implements InvocationHandler {
        private WeakReference<BaseView> view;

        public MInvocationHandler(BaseView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // After detachView, or after the view is garbage-collected, calls are dropped and
            // return null; a view method with a primitive return type would then make the proxy
            // throw NullPointerException.
            if (isViewAttached()) {
                return method.invoke(view.get(), args);
            }
            return null;
        }
    }
}

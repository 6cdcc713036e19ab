/*
 * Callback base with success and failure methods; getDataType uses reflection to read T from the
 * subclass's generic superclass declaration.
 */
package com.galdarix.cashier.sdk.http.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口回调（主线程）：T 为 model 的类型，由子类的泛型父类声明读出
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(String code, String msg);

    /**
     * 子类须直接继承 ResponseCallback&lt;X&gt;
     */
    public Type getDataType() {
        Type superType = getClass().getGenericSuperclass();
        // A raw subclass, or one extending another subclass, has no parameterized superclass, and
        // this cast then throws ClassCastException.
        return ((ParameterizedType) superType).getActualTypeArguments()[0];
    }
}

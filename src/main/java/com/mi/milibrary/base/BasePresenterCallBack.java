/*
 * Callback with success and error methods that each take a message, plus a finish method with no
 * arguments.
 */
package com.mi.milibrary.base;

public interface BasePresenterCallBack {
    void success(String msg);

    void error(String msg);

    void finish();

}

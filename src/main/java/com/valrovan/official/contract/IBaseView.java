/*
 * The least a screen offers its presenter: show an error message and close itself.
 */
package com.valrovan.official.contract;

public interface IBaseView {
    void showError(String msg);

    void exit();
}

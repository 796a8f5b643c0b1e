/*
 * Empty marker type that presenter contracts such as AccountRegContract.Presenter extend.
 */
package com.valrovan.official.contract;

public interface IBasePresenter {
}

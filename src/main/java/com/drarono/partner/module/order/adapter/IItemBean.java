package com.drarono.partner.module.order.adapter;

/**
 * Each list item names the IViewProvider class that draws it. The adapter throws if this returns
 * null.
 */
public interface IItemBean {

    /**
     * getViewProviderClass.
     * 
     * @return class of the IViewProvider
     */
    public Class<? extends IViewProvider> getViewProviderClass();

}

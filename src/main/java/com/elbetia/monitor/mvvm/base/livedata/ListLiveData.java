/*
 * ArrayList that reports bulk additions through a LiveData. Either addAll form sends a CHANGED
 * event only when elements were actually added, and post sends any other state. Single add, remove
 * and clear send nothing.
 */
package com.elbetia.monitor.mvvm.base.livedata;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;

import event.ListChangeEvent;

public class ListLiveData<T> extends ArrayList<T> {

    public MutableLiveData<ListChangeEvent> mLiveData= new MutableLiveData<>();


    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean addSuccess=super.addAll(index, collection);
        if(addSuccess) {

            // setValue must run on the main thread, so addAll on this list must too.
            mLiveData.setValue(new ListChangeEvent(ListLiveDataState.CHANGED));
        }
        return addSuccess;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean addSuccess=super.addAll(collection);
        if(addSuccess) {

            mLiveData.setValue(new ListChangeEvent(ListLiveDataState.CHANGED));
        }
        return addSuccess;
    }

    public void post(ListLiveDataState state) {
        mLiveData.setValue(new ListChangeEvent(state));
    }

}

/*
 * Lets update-checking code depend on this one call instead of the whole DataRepository.
 */
package com.evbetor.app.data;

import com.evbetor.app.data.pojo.Update;

import rx.Observable;

public interface UpdateService {

    /** The newest release the server knows of. */
    Observable<Update> checkUpdate();
}

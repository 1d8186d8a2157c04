/*
 * Loads the home page data through the Retrofit API. The request runs on an IO thread and results
 * are delivered on the Android main thread. Each outcome is turned into a call on the
 * HomeDataCallback passed in.
 */
package com.syvolio.man.contract.model;

import com.syvolio.main.entity.HomeEntity;
import com.syvolio.main.entity.base.BaseObjData;
import com.syvolio.man.contract.HomeDataContract;
import com.syvolio.man.http.ProgressObserver;
import com.syvolio.man.http.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeDataModelImp implements HomeDataContract.HomeDataModel {
    @Override
    public void loadHomeData(HomeDataContract.HomeDataCallback callback) {
        RetrofitHelper.getApi().loadHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver<BaseObjData<HomeEntity>>() {
                    @Override
                    public void requestSuccess(BaseObjData<HomeEntity> baseObjData) {
                        // A null callback doesn't cancel the request; it only means the result is
                        // discarded.
                        if (callback == null) {
                            return;
                        }
                        // Success needs both the code string "0" and non-null data. Any other
                        // code, or a "0" with no data, goes to loadFailed with the server's msg
                        // text.
                        if (baseObjData.getCode().equals("0") && baseObjData.getData() != null) {
                            callback.loadSuccess(baseObjData.getData());
                        } else {
                            /**
                             * 错误信息提示
                             */
                            callback.loadFailed(baseObjData.getMsg());
                        }
                    }

                    @Override
                    public void onMError(String msg) {
                        if (callback != null) {
                            // A transport-level error passes an empty message, so the view cannot
                            // show a server reason here.
                            callback.loadFailed("");
                        }
                    }


                    @Override
                    public void onComplete() {
                        // super.onComplete runs first so ProgressObserver's own completion
                        // handling finishes before the callback hears loadComplete.
                        super.onComplete();

                        if (callback != null) {
                            callback.loadComplete();
                        }
                    }
                });
    }
}

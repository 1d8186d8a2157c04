/*
 * Wires up home-page loading in MVP style. The presenter asks the model to load, and the model
 * reports back through HomeDataCallback with a success or failure and then loadComplete. The view
 * then receives the HomeEntity or a message.
 */
package com.syvolio.man.contract;

import com.syvolio.main.entity.HomeEntity;
import com.syvolio.man.contract.base.BaseView;

public interface HomeDataContract {
    interface HomeDataView extends BaseView {
        void loadHomeDataSuccess(HomeEntity homeEntity);

        void loadHOmeDataFailed(String msg);
    }

    interface HomeDataModel {
        void loadHomeData(HomeDataCallback callback);
    }


    interface HomeDataPresenter {
        void loadHomeData();
    }

    interface HomeDataCallback {
        void loadComplete();
        void loadSuccess(HomeEntity homeEntity);
        void loadFailed(String msg);
    }


}

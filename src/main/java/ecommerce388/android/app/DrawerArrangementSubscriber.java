package ecommerce388.android.app;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ThemeModel;

class DrawerArrangementSubscriber implements Observer<ConfigModel> {

    final MainMenuTypeThree activity;

    DrawerArrangementSubscriber(MainMenuTypeThree activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ConfigModel configModel) {
        ArrayList<LayoutModel> layoutModels = (ArrayList<LayoutModel>) configModel.object1;
        ThemeModel theme = (ThemeModel) configModel.object2;
        CategoryConfigModel categoryConfig = (CategoryConfigModel) configModel.object3;
        if (layoutModels != null && layoutModels.size() > 0) {
            if (!TextUtils.isEmpty(theme.getBg_color())) {
                activity.drawerContainer.setBackgroundColor(Color.parseColor(theme.getBg_color()));
            }
            activity.drawerRecycler.setLayoutManager(new LinearLayoutManager(activity));
            activity.drawerRecycler.setAdapter(activity.new DrawerMenuAdapter(activity, layoutModels, "main", 0, theme, categoryConfig, null, ""));
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}

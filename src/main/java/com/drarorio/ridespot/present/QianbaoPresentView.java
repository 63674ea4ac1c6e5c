/*
 * Presenter for the Qianbao view that makes two requests through UrlPin. getyue sends to
 * qianbaoModel.getyue(), and tuiyajin sends to qianbaoModel.gettuik(). Both deliver their reply to
 * qianbao.getyue(string) and their failure to qianbao.files(), so the view handles both replies
 * with one method.
 */
package com.drarorio.ridespot.present;

import android.util.Log;

import com.drarorio.ridespot.model.QianbaoModel;
import com.drarorio.ridespot.model.QianbaoModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Qianbao;

import org.json.JSONObject;

public class QianbaoPresentView implements QianbaoPresent {
      UrlPin urlPin;
      QianbaoModel qianbaoModel;
      Qianbao qianbao;
    public QianbaoPresentView(Qianbao qianbao) {
        this.qianbao=qianbao;
        qianbaoModel=new QianbaoModelView();
    }

    @Override
    public void getyue(JSONObject json) {
        // show is paired with diss on both outcomes, ahead of getyue or files. tuiyajin has no
        // such pair.
        qianbao.show();
        urlPin=new UrlPin();
        String content= String.valueOf(json);
        urlPin.pinjie(qianbaoModel.getyue(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Dengluok",string);
                qianbao.diss();
                qianbao.getyue(string);
            }

            @Override
            public void onFiles() {
                qianbao.diss();
                qianbao.files();
            }
        });
    }

    @Override
    public void tuiyajin(JSONObject json) {
         urlPin=new UrlPin();
        String content= String.valueOf(json);
        urlPin.pinjie(qianbaoModel.gettuik(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                // This reply is logged under the same tag as getyue's, so only the content tells
                // the two apart.
                Log.e("Dengluok",string);
                qianbao.getyue(string);
            }

            @Override
            public void onFiles() {
                qianbao.files();
            }
        });
    }
}

/*
 * Presenter behind the Main view. Four methods each serialise their JSON argument, create a new
 * UrlPin and send the text to the address from the matching MainModel method: deng, shangchuan,
 * banben or zhuangtai. Each reply goes to the Main method of the same purpose, and every failure
 * path ends in main.onfile(). Only upzidong wraps its request in main.show() and main.disshow().
 * The main and mainModel fields are set once, in the constructor.
 */
package com.drarorio.ridespot.present;

import android.util.Log;

import com.drarorio.ridespot.model.MainModel;
import com.drarorio.ridespot.model.MainModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Main;

import org.json.JSONObject;

public class MainPresentView implements MainPresent {
    private MainModel mainModel;
    private Main main;
    UrlPin urlPin;
    public MainPresentView(Main main) {
        this.main=main;
        mainModel=new MainModelView();
    }

    @Override
    public void upzidong(JSONObject json) {
        // upzidong logs the outgoing body and the reply at Android error level. On both paths
        // disshow runs before deng(string) or onfile(), matching the show() here.
        main.show();
        urlPin=new UrlPin();
        String content= String.valueOf(json);
        Log.e("Tagcontent",content);
        urlPin.pinjie(mainModel.deng(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Tag zidong",string);
                main.disshow();
                main.deng(string);
            }
            @Override
            public void onFiles() {
                Log.e("Tag","changshi3");
                main.disshow();
                main.onfile();
            }
        });
    }

    /**
     * shangchuan has no show/disshow pair. A failure only logs and then calls main.onfile(), the
     * same fallback upzidong uses.
     */
    @Override
    public void shangchuan(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content= String.valueOf(jsonObject);
        urlPin.pinjie(mainModel.shangchuan(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
              main.shangchuan(string);
            }

            @Override
            public void onFiles() {
                Log.e("Tag","上传");
                 main.onfile();
            }
        });
    }

    @Override
    public void shangchuanhuancun(JSONObject jsonObject) {

    }

    /**
     * banben follows the shangchuan pattern with its own model address. It logs its reply under
     * the same tag as upzidong, so replies from both appear mixed together in the log.
     */
    @Override
    public void banben(JSONObject jsonObject) {
            urlPin=new UrlPin();
        String content= String.valueOf(jsonObject);
        urlPin.pinjie(mainModel.banben(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Tag zidong",string);
                 main.banben(string);
            }


            @Override
            public void onFiles() {
            main.onfile();
            }
        });
    }

    @Override
    public void zhuangtai(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content= String.valueOf(jsonObject);
        urlPin.pinjie(mainModel.zhuangtai(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                  // The reply is handed to main.zhuangtai.
                  main.zhuangtai(string);
            }

            @Override
            public void onFiles() {
             main.onfile();
            }
        });

    }
}

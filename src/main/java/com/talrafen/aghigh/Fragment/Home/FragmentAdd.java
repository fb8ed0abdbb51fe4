/*
 * Hosts a two-page registration form and a map picker as child fragments in one container, and
 * submits the collected form. onViewCreated stores the child FragmentManager and the progress
 * dialog in static fields, which the static navigation methods and sendForm rely on, so they only
 * work after this fragment's view exists. Page one is shown with replace, while page two and the
 * map are added on top of it and removed later. A successful submit swaps in a new page one and
 * clears DataRegisterHeiat.
 */
package com.talrafen.aghigh.Fragment.Home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talrafen.aghigh.Fragment.RegisterHeiat.MapPicker;
import com.talrafen.aghigh.Fragment.RegisterHeiat.RegisterHeiatFragment;
import com.talrafen.aghigh.Fragment.RegisterHeiat.RegisterHeiatFragment2;
import com.talrafen.aghigh.Model.DataRegisterHeiat;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.ShowDialog;
import com.talrafen.aghigh.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FragmentAdd extends Fragment {

    /**
     * Private and replaced by a new instance in goPageTwo, so each visit to page two gets a new
     * fragment.
     */
    private static RegisterHeiatFragment2 registerHeiatFragment2 = new RegisterHeiatFragment2();

    public FrameLayout container;
    public static MapPicker mapPicker = new MapPicker();
    /**
     * Replaced only by goEmptyPageOne; goPageOne reuses whatever instance is held here.
     */
    public static RegisterHeiatFragment registerHeiatFragment = new RegisterHeiatFragment();
    /**
     * Shared by every submit: sendForm shows it, and each outcome of the request cancels it.
     */
    public static ProgressDialog dialog;
    /**
     * Set in onViewCreated; the static methods below need it and must not run before then.
     */
    public static FragmentManager fragmentManager;
    public static FragmentTransaction fragmentTransaction;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_add_heiat, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        container = view.findViewById(R.id.layout_main_add);

        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.layout_main_add, registerHeiatFragment);
        fragmentTransaction.commit();

        // Created once with cancelable set to false and cancelled straight away, so sendForm can
        // later call show() on this same dialog.
        dialog = ProgressDialog.show(getContext(), "", "لطفا منتظر بمانید...", true);
        dialog.setCancelable(false);
        dialog.cancel();
    }

    public static void sendForm(final Context context) {
        // Only result == 1 counts as success. Any other result or an error shows the failure toast
        // and leaves the form data in place for another try. With no connection, the internet
        // dialog is shown and nothing is sent.
        if (Utils.checkInternet(context)) {
            dialog.show();
            ServiceHelper.SabtHeiat(new Observer<ServiceHelper.sabtHeiat>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ServiceHelper.sabtHeiat heiat) {
                    if (heiat.result == 1) {
                        Toast.makeText(context, "هیئت شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
                        goEmptyPageOne();
                        DataRegisterHeiat.clear();
                    } else {
                        Toast.makeText(context, "ارسال ناموفق،دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                    }
                    dialog.cancel();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(context, "ارسال ناموفق،دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ShowDialog.ShowInternet(context);
            dialog.cancel();
        }
    }

    /**
     * Drops the previous page-two fragment and adds a new one over page one, which stays in the
     * container because add is used rather than replace.
     */
    public static void goPageTwo() {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(registerHeiatFragment2);
        registerHeiatFragment2 = new RegisterHeiatFragment2();
        fragmentTransaction.add(R.id.layout_main_add, registerHeiatFragment2);
        fragmentTransaction.commit();
    }

    /**
     * Removes page two and puts the kept page-one instance back with replace, which also removes
     * any other fragment in the container, such as an open map.
     */
    public static void goPageOne() {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(registerHeiatFragment2);
        fragmentTransaction.replace(R.id.layout_main_add, registerHeiatFragment);
        fragmentTransaction.commit();
    }

    /**
     * Like goPageOne, but with a new page-one instance, so the submitted form's page-one fragment
     * is not reused.
     */
    public static void goEmptyPageOne() {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(registerHeiatFragment2);
        fragmentTransaction.remove(registerHeiatFragment);
        registerHeiatFragment = new RegisterHeiatFragment();
        fragmentTransaction.replace(R.id.layout_main_add, registerHeiatFragment);
        fragmentTransaction.commit();
    }

    /**
     * Each call adds a new MapPicker and keeps it in the static field. removeMap removes only the
     * latest one, so the two calls go in pairs.
     */
    public static void goMap() {
        mapPicker = new MapPicker();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_main_add, mapPicker);
        fragmentTransaction.commit();
    }

    public static void removeMap() {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(mapPicker);
        fragmentTransaction.commit();
    }

}

/*
 * Drives ServiceHelper's static calls end to end under Robolectric. Each call reads its inputs
 * from shared singletons and statics (RegisterStep, DataRegisterHeiat, FilterHeiat), so a test
 * sets those first and then makes the call. Answers go to a Heard observer, and heard() settles
 * the host so the observer's value or error is filled before anything is asserted. The tests chain
 * their calls: getUser supplies the user id that the SMS check needs, and a heiat that has been
 * saved is then searched for by province and text.
 */
package com.talrafen.aghigh.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talrafen.aghigh.AppHost;
import com.talrafen.aghigh.Model.DataRegisterHeiat;
import com.talrafen.aghigh.Model.FilterHeiat;
import com.talrafen.aghigh.Model.RegisterStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** ServiceHelper through the real ServiceFactory against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRoundTripTest {

    /**
     * A new AppHost for each test instance. Its settle() runs the queued work that delivers
     * answers to observers.
     */
    private final AppHost host = new AppHost();

    /** What an observer of a call heard. */
    private static final class Heard<T> implements Observer<T> {
        /**
         * Holds the value from onNext. It stays null when the call ends in onError instead.
         */
        T value;
        Throwable error;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T value) {
            this.value = value;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Settles the host before handing the observer back, so value and error must be read through
     * this and not straight after the call.
     */
    private <T> Heard<T> heard(Heard<T> heard) {
        host.settle();
        return heard;
    }

    @Test
    public void aRegisteredHeiatIsFoundByItsProvinceAndText() {
        RegisterStep.getInctance().mobile = "09125550000";
        Heard<ServiceHelper.typeUser> user = new Heard<>();
        ServiceHelper.getUser(user);
        assertNotNull(heard(user).value.result.userid);

        DataRegisterHeiat form = DataRegisterHeiat.getInctance();
        form.title = "هیئت عاشقان حسینی";
        form.province = "8";
        form.fromdate = "1403-01-10";
        Heard<ServiceHelper.sabtHeiat> saved = new Heard<>();
        ServiceHelper.SabtHeiat(saved);
        // Saving answers 1 on success. The refusal case in the other test answers 0.
        assertEquals(Integer.valueOf(1), heard(saved).value.result);

        // These filters are static fields that getListHeiatFilter reads. Here the province is
        // given as a name, while the form above sent it as "8".
        FilterHeiat.province = "تهران";
        FilterHeiat.search = "عاشقان";
        Heard<ServiceHelper.allListHeiat> found = new Heard<>();
        ServiceHelper.getListHeiatFilter(found);
        assertEquals("هیئت عاشقان حسینی", heard(found).value.result.get(0).getTitle());

        // Another province has nothing: the list comes as "NODATA", which the screens hear as an error.
        FilterHeiat.province = "اصفهان";
        Heard<ServiceHelper.allListHeiat> elsewhere = new Heard<>();
        ServiceHelper.getListHeiatFilter(elsewhere);
        assertNull(heard(elsewhere).value);
        assertNotNull(elsewhere.error);
    }

    @Test
    public void aWrongCodeReachesTheAppAsNullAndOnlySuccessIsOne() {
        RegisterStep.getInctance().mobile = "09125551111";
        Heard<ServiceHelper.typeUser> user = new Heard<>();
        ServiceHelper.getUser(user);
        // SendSms identifies the user through RegisterStep.userid, so the id from getUser is
        // stored there first.
        RegisterStep.getInctance().userid = heard(user).value.result.userid;
        String code = AppHost.backend().lastSmsCode("09125551111");

        // Picks a code that surely differs from the one sent: 54321 if the real code is 12345,
        // otherwise 12345.
        RegisterStep.getInctance().code = code.equals("12345") ? "54321" : "12345";
        Heard<ServiceHelper.StringResult> wrong = new Heard<>();
        ServiceHelper.SendSms(wrong);
        // A rejected code still arrives through onNext, with its result null rather than an error.
        assertNull(heard(wrong).value.result);

        RegisterStep.getInctance().code = code;
        Heard<ServiceHelper.StringResult> right = new Heard<>();
        ServiceHelper.SendSms(right);
        assertEquals("1", heard(right).value.result);

        // A heiat without a title is refused with 0.
        DataRegisterHeiat.clear();
        DataRegisterHeiat.getInctance().fromdate = "1403-01-10";
        Heard<ServiceHelper.sabtHeiat> refused = new Heard<>();
        ServiceHelper.SabtHeiat(refused);
        assertEquals(Integer.valueOf(0), heard(refused).value.result);
    }
}

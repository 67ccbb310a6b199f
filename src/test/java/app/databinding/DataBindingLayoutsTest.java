/*
 * Checks the app's data-binding layouts under Robolectric. Each layout in a table is inflated
 * through DataBindingUtil. It must yield exactly its expected binding class with every public view
 * field filled, and must bind to the same class when inflated plainly. Further tests set bound
 * values and check what the views show: clicks reaching a LoginRegisterActivity, user fields on
 * the profile and pay screens, colours and corner radii resolved on the first pass,
 * LiveData-driven visibility on the cloud list, and the ids the settings rows carry. setUp builds
 * a themed context and inflater before each test, and most bindings go through the inflate helper
 * so their first bind pass has run before any assertion.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cloud.CloudFileViewModel;

import com.elbetia.monitor.BR;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.CloudFile;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.mvvm.login.LoginRegisterActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data-binding layouts, found through the app's mapper as the screens find them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBindingLayoutsTest {

    /**
     * Rebuilt by setUp before every test, wrapping the application in AppTheme.
     */
    private Context context;
    /**
     * Inflater over the themed context, so every layout here inflates with AppTheme applied.
     */
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // The theme wrapper lets any theme attributes the layouts use resolve against AppTheme
        // rather than against the bare application.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates through the generated mapper with no parent and no attach. The binding is returned
     * cast to whatever type the caller assigns it to, so a wrong declared type fails with
     * ClassCastException at the call site.
     */
    private <T extends ViewDataBinding> T inflate(int layoutId) {
        T binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
        // Runs the first bind pass now instead of on a later frame, so strings, colours and
        // drawables set by binding expressions are in the views before the caller asserts.
        binding.executePendingBindings();
        return binding;
    }

    /** Every public view field of the binding (its class and its bases) holds a view of the layout. */
    private static void assertAllViewsBound(Object binding) throws IllegalAccessException {
        // Climbs from the runtime class toward ViewDataBinding, because a generated Impl class
        // inherits its public view fields from the abstract binding it extends. Checking only the
        // runtime class would find no fields and pass without checking anything. The climb stops
        // before ViewDataBinding, so its own members are never inspected.
        for (Class<?> c = binding.getClass(); c != ViewDataBinding.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Only public instance fields count as view references; static members of the
                // binding are skipped.
                if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                    // The message names the declaring class and field, such as
                    // ThreeTextBinding.firstText, so a view missing from a layout points straight
                    // at its field.
                    assertNotNull(c.getSimpleName() + "." + f.getName(), f.get(binding));
                }
            }
        }
    }

    @Test
    public void everyDataBindingLayoutInflatesWithItsBinding() throws Exception {
        // Each row pairs a layout id with the binding class the mapper must return for it. The
        // loop below walks all eighteen rows in order.
        Object[][] layouts = {
                {R.layout.acitivity_apppay, ToolbarListBindingImpl.class},
                {R.layout.activity_appmemberpay_layout, MemberPayActivityBindingImpl.class},
                {R.layout.activity_appmemberpay_layout2, MemberPayBindingImpl.class},
                {R.layout.activity_login, LoginRegisterBindingImpl.class},
                {R.layout.activity_login2, LoginRegisterActivityBindingImpl.class},
                {R.layout.activity_region_preview, RegionPreviewBindingImpl.class},
                {R.layout.activity_region_select, RegionSelectBindingImpl.class},
                {R.layout.activity_register, RegisterActivityBinding.class},
                {R.layout.activity_user_center_layout, ProfileBinding.class},
                {R.layout.activity_userlogin_layout, ItemCheckBinding.class},
                {R.layout.dialog_calendar, CalendarBinding.class},
                {R.layout.dialog_cloud_file_filter, ListBinding.class},
                {R.layout.dialog_devicelist, ButtonBarBinding.class},
                {R.layout.dialog_fileinfo, ThreeTextBindingImpl.class},
                {R.layout.dialog_wifipush, FormBindingImpl.class},
                {R.layout.fragment_cloud_repository, ToolbarListBindingImpl2.class},
                {R.layout.fragment_filestore, RadioTabBindingImpl.class},
                {R.layout.fragment_more, AppBarSettingsBindingImpl.class},
        };
        for (Object[] row : layouts) {
            int layoutId = (Integer) row[0];
            ViewDataBinding binding = inflate(layoutId);
            // assertSame compares the Class objects by identity, so the mapper must return exactly
            // this class; a subclass or sibling fails, with the layout's resource entry name as
            // the message.
            assertSame(context.getResources().getResourceEntryName(layoutId), row[1], binding.getClass());
            assertAllViewsBound(binding);
            // A view inflated without the mapper (a dialog's custom view, a fragment's root) binds by its tag.
            View plain = inflater.inflate(layoutId, null, false);
            // Binding an already inflated root must resolve to the same class the mapper gave.
            // Otherwise a dialog or fragment that binds after inflating would get a different
            // binding from the screens that use inflate.
            assertSame(row[1], DataBindingUtil.bind(plain).getClass());
        }
        // activity_login2 is inflated again to reach its included layouts, which the table does
        // not check. The login bar and footer must have every view bound, while for the top bar
        // only the root is asserted.
        LoginRegisterActivityBindingImpl login = inflate(R.layout.activity_login2);
        assertAllViewsBound(login.includedLoginBar);
        assertAllViewsBound(login.includedFooter);
        assertNotNull(login.includedTopBar.getRoot());
    }

    @Test
    public void threeTextBindFindsTheFileInfoLayout() {
        // Inflates without the mapper and binds through the static bind of the abstract
        // ThreeTextBinding. The binding's root must be the very view passed in.
        View root = inflater.inflate(R.layout.dialog_fileinfo, null, false);
        ThreeTextBinding binding = ThreeTextBinding.bind(root);
        assertSame(root, binding.getRoot());
        assertNotNull(binding.firstText);
    }

    @Test
    public void eachViewFieldHoldsTheViewItsIdNames() {
        // Each pair ties a binding field to the id it must come from. A field wired to the wrong
        // view of the same type fails here, though the bound-views check alone would pass.
        ItemCheckBinding check = inflate(R.layout.activity_userlogin_layout);
        assertEquals(R.id.check_box, check.checkBox.getId());
        assertEquals(R.id.layout1, check.layout.getId());
        assertEquals(R.id.text_view, check.textView.getId());

        // The pay layout's field names are generic; recyclerView1 must be type_rv and textView6
        // must be price_tv.
        MemberPayBinding pay = inflate(R.layout.activity_appmemberpay_layout2);
        assertEquals(R.id.type_rv, pay.recyclerView1.getId());
        assertEquals(R.id.price_tv, pay.textView6.getId());

        ThreeTextBinding info = inflate(R.layout.dialog_fileinfo);
        assertEquals(R.id.first_text, info.firstText.getId());
        assertEquals(R.id.second_text, info.secondText.getId());
        assertEquals(R.id.third_text, info.thirdText.getId());

        ProfileBinding profile = inflate(R.layout.activity_user_center_layout);
        assertEquals(R.id.img_back, profile.imgBack.getId());
        assertEquals(R.id.img_edit, profile.imgEdit.getId());
    }

    @Test
    public void theLoginFormsLoginTextLogsInAndItsOtherTextOpensRegistration() {
        // The activity is assigned straight to the public field, with no setter and no bind pass
        // afterwards, so the test relies on the click handlers reading this field when clicked.
        LoginRegisterBindingImpl form = inflate(R.layout.activity_login);
        // Records handler calls in order, so the assertion checks both which handler each text
        // reaches and the sequence.
        List<String> calls = new ArrayList<>();
        form.activity = new LoginRegisterActivity() {
            @Override
            public void login() {
                calls.add("login");
            }

            @Override
            public void openRegister() {
                calls.add("register");
            }
        };
        // loginText must reach login, and forgotPasswordText must reach openRegister. The expected
        // list fixes both entries and their order, so a click reaching both handlers or neither
        // fails.
        form.loginText.performClick();
        form.forgotPasswordText.performClick();
        assertEquals(Arrays.asList("login", "register"), calls);
    }

    @Test
    public void profileShowsExpiryForMemberAndTheStringOtherwise() {
        ProfileBinding binding = inflate(R.layout.activity_user_center_layout);
        // Before any user is set, the expiry view falls back to member_status_none.
        assertEquals(context.getString(R.string.member_status_none), binding.tvMemberStatus.getText().toString());

        LoginBean.UserBean user = new LoginBean.UserBean();
        user.setUser_nickname("Ann");
        user.setMem_time("2030-01-01 00:00:00");
        // setVariable returns true only when the layout declares the variable for this BR id, so
        // this also checks that user is wired to this binding.
        assertTrue(binding.setVariable(BR.user, user));
        binding.executePendingBindings();
        // A real expiry time is shown verbatim, with no label, unlike on the pay screen.
        assertEquals("2030-01-01 00:00:00", binding.tvMemberStatus.getText().toString());
        assertEquals("Ann", binding.tvNickname.getText().toString());

        // A mem_time of 0000-00-00 00:00:00 is treated like no membership: after rebinding the
        // same user, the view shows member_status_none instead of the zeros.
        user.setMem_time("0000-00-00 00:00:00");
        binding.setUser(user);
        // executePendingBindings makes the change visible before the assertion rather than on a
        // later frame.
        binding.executePendingBindings();
        assertEquals(context.getString(R.string.member_status_none), binding.tvMemberStatus.getText().toString());
    }

    @Test
    public void memberPayShowsNicknameAndExpiryText() {
        MemberPayBinding binding = inflate(R.layout.activity_appmemberpay_layout2);
        LoginBean.UserBean user = new LoginBean.UserBean();
        user.setUser_nickname("Bob");
        user.setMem_time("2030-02-03 00:00:00");
        binding.setUser(user);
        binding.executePendingBindings();
        assertEquals("Bob", binding.textView2.getText().toString());
        // The pay screen puts a fixed label in front of the raw mem_time.
        assertEquals("到期时间:2030-02-03 00:00:00", binding.textView5.getText().toString());
        // MemberPayActivity.onClick tells payment and purchase history apart by these ids.
        assertEquals(R.id.mine_charge_12, binding.textView1.getId());
        assertEquals(R.id.mine_charge_13, binding.textView.getId());
    }

    @Test
    public void firstPassReadsThePinnedColoursStringsAndDrawables() {
        MemberPayActivityBindingImpl pay = inflate(R.layout.activity_appmemberpay_layout);
        // With no variables set, membershipTimeText already shows member_not_open and the badge
        // already has a drawable, so the layout's default values and resource references resolve
        // without any data.
        assertEquals(context.getString(R.string.member_not_open), pay.membershipTimeText.getText().toString());
        assertNotNull(pay.memberBadge.getDrawable());

        RadioTabBindingImpl tabs = inflate(R.layout.fragment_filestore);
        // The title's background must be a GradientDrawable filled with delete_bar_bg; the cast
        // fails for any other drawable type.
        assertEquals(context.getColor(R.color.delete_bar_bg),
                ((GradientDrawable) tabs.titleText.getBackground()).getColor().getDefaultColor());

        RegisterActivityBinding register = inflate(R.layout.activity_register);
        float density = context.getResources().getDisplayMetrics().density;
        // All eight views, the login link text included, share one input background colour and
        // corner radius.
        for (View input : Arrays.asList(register.accountInput, register.passwordInput, register.confirmInput,
                register.phoneInput, register.codeInput, register.inviteInput, register.nicknameInput, register.loginLinkText)) {
            GradientDrawable background = (GradientDrawable) input.getBackground();
            assertEquals(context.getColor(R.color.input_bg), background.getColor().getDefaultColor());
            // The corner radius is in pixels, so the expected 12 is scaled by density: at density
            // 2 the drawable must report 24 px, within 0.01.
            assertEquals(12f * density, background.getCornerRadius(), 0.01f);
        }
    }

    @Test
    public void cloudListShowsTheEmptyBlockOnlyWhileTheListIsEmpty() {
        ToolbarListBindingImpl2 binding = inflate(R.layout.fragment_cloud_repository);
        // LiveData reaches the binding only through a started lifecycle owner, as CloudFileFragment gives it.
        binding.setLifecycleOwner(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // A fresh view model for this test; setVariable on listViewModel must succeed for this
        // layout.
        CloudFileViewModel viewModel = new CloudFileViewModel();
        assertTrue(binding.setVariable(BR.listViewModel, viewModel));
        // An empty list shows itemList, which is the empty block here, and hides listRecycler.
        viewModel.fileList.setValue(new ArrayList<CloudFile>());
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.itemList.getVisibility());
        assertEquals(View.GONE, binding.listRecycler.getVisibility());

        // One file flips both views: the block goes and the recycler shows.
        viewModel.fileList.setValue(Collections.singletonList(new CloudFile()));
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.itemList.getVisibility());
        assertEquals(View.VISIBLE, binding.listRecycler.getVisibility());
    }

    @Test
    public void everyClickableSettingsRowCarriesAnIdTheFragmentHandles() {
        AppBarSettingsBindingImpl binding = inflate(R.layout.fragment_more);
        // The ids SettingsFragment.onViewClicked switches on; only the eight tagged rows get its listener.
        Set<Integer> handled = new HashSet<>(Arrays.asList(R.id.to_register, R.id.rowContentPage, R.id.guide,
                R.id.arrow_right_one, R.id.rowSeven, R.id.rowEight, R.id.rowEleven, R.id.rowThirteen));
        // Collects the ids of the eight rows, which must equal the handled set exactly. A row with
        // a missing or extra id fails, and so do two rows sharing an id, because the set would
        // then hold seven ids.
        Set<Integer> rows = new HashSet<>();
        for (View row : Arrays.asList(binding.rowOne, binding.rowFour, binding.rowFive, binding.rowSeven,
                binding.rowEight, binding.rowEleven, binding.rowThirteen, binding.rowSixteen)) {
            rows.add(row.getId());
        }
        assertEquals(handled, rows);
        // rowSixteen in particular must carry to_register, which set equality alone does not tie
        // to any one row.
        assertEquals(R.id.to_register, binding.rowSixteen.getId());
    }
}

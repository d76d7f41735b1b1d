/*
 * Holds fourteen image URLs for one numbered look, sets 0 to 6, each looked up by path on the
 * given ClassLoader. Any other number leaves every field null, and so does any path the loader
 * cannot find. Set 2 also reads GameScreen.instance.screenId while it is built. The static
 * loadBitmap opens one such URL and decodes it, returning null instead of throwing on any failure.
 * Callers must therefore check both the URL and the bitmap for null.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.display.GameScreen;

import java.io.InputStream;
import java.net.URL;

/**
 * メニューやボタン画像のリソースURLをテーマカラーごとに保持する。
 */
public class ImageResources {
    /**
     * The main menu image and its v2 variant; only set 2 can pick a v2 file whose suffix differs
     * from its menuNormal.
     */
    public URL menuNormal;
    public URL menuNormalV2;
    /**
     * menuIcon and menuIconOn are a pair of files differing only in the _on ending; menuIcon2 to
     * menuIcon5 follow with numbers 02 to 05.
     */
    public URL menuIcon;
    public URL menuIconOn;
    public URL menuIcon2;
    public URL menuIcon3;
    public URL menuIcon4;
    public URL menuIcon5;
    public URL itemShop;
    public URL itemOk;
    public URL registerButton;
    public URL okButton;
    public URL removeButton;
    /**
     * menuEventWake ends in _0 in every set, unlike the numbered icons.
     */
    public URL menuEventWake;

    /**
     * コンストラクタ
     *
     * @param ld ClassLoader
     * @param no resources no.
     */
    public ImageResources(ClassLoader ld, int no) {
        // Each case assigns all fourteen fields from one file suffix and then breaks, so cases
        // never mix. A new set needs a new case with every field, or the fields it leaves out stay
        // null.
        switch (no){
            // Set 0 is the only one with two suffixes: grn for the menu files and gre for the
            // item, ok, register and remove buttons.
            case 0:
                // ClassLoader.getResource takes a path with no leading slash and returns null, not
                // an exception, when the file is absent.
                menuNormal = ld.getResource("res/drawable/btn_menu_grn_1.png");
                menuNormalV2 = ld.getResource("res/drawable/btn_menu_grn_1_v2.png");
                menuIcon = ld.getResource("res/drawable/btn_men_ico_grn_01.png");
                menuIconOn = ld.getResource("res/drawable/btn_men_ico_grn_01_on.png");
                menuIcon2 = ld.getResource("res/drawable/btn_men_ico_grn_02.png");
                menuIcon3 = ld.getResource("res/drawable/btn_men_ico_grn_03.png");
                menuIcon4 = ld.getResource("res/drawable/btn_men_ico_grn_04.png");
                menuIcon5 = ld.getResource("res/drawable/btn_men_ico_grn_05.png");
                menuEventWake = ld.getResource("res/drawable/menu_eve_wak_grn_0.png");
                itemOk = ld.getResource("res/drawable/btn_itm_ok_gre.png");
                itemShop = ld.getResource("res/drawable/btn_itm_shop_gre.png");
                okButton = ld.getResource("res/drawable/btn_ok_gre.png");
                registerButton = ld.getResource("res/drawable/btn_reg_gre.png");
                removeButton = ld.getResource("res/drawable/btn_rm_gre.png");
                break;
            // Set 1 uses the blu suffix for every file.
            case 1:
                menuNormal = ld.getResource("res/drawable/btn_menu_blu_1.png");
                menuNormalV2 = ld.getResource("res/drawable/btn_menu_blu_1_v2.png");
                menuIcon = ld.getResource("res/drawable/btn_men_ico_blu_01.png");
                menuIconOn = ld.getResource("res/drawable/btn_men_ico_blu_01_on.png");
                menuIcon2 = ld.getResource("res/drawable/btn_men_ico_blu_02.png");
                menuIcon3 = ld.getResource("res/drawable/btn_men_ico_blu_03.png");
                menuIcon4 = ld.getResource("res/drawable/btn_men_ico_blu_04.png");
                menuIcon5 = ld.getResource("res/drawable/btn_men_ico_blu_05.png");
                menuEventWake = ld.getResource("res/drawable/menu_eve_wak_blu_0.png");
                itemOk = ld.getResource("res/drawable/btn_itm_ok_blu.png");
                itemShop = ld.getResource("res/drawable/btn_itm_shop_blu.png");
                okButton = ld.getResource("res/drawable/btn_ok_blu.png");
                registerButton = ld.getResource("res/drawable/btn_reg_blu.png");
                removeButton = ld.getResource("res/drawable/btn_rm_blu.png");
                break;
            // Set 2 uses pnk for every file, except menuNormalV2 under one screen.
            case 2:
                menuNormal = ld.getResource("res/drawable/btn_menu_pnk_1.png");
                // This reads shared session state, so GameScreen.instance must be set before set 2 is
                // built. With screenId 26, the v2 menu image comes from the red set instead of the
                // pink one.
                if (GameScreen.instance.screenId == 26) {
                    // screenId is read only here, so a later change to it does not alter an
                    // ImageResources already built.
                    menuNormalV2 = ld.getResource("res/drawable/btn_menu_red_1_v2.png");
                } else {
                    menuNormalV2 = ld.getResource("res/drawable/btn_menu_pnk_1_v2.png");
                }
                menuIcon = ld.getResource("res/drawable/btn_men_ico_pnk_01.png");
                menuIconOn = ld.getResource("res/drawable/btn_men_ico_pnk_01_on.png");
                menuIcon2 = ld.getResource("res/drawable/btn_men_ico_pnk_02.png");
                menuIcon3 = ld.getResource("res/drawable/btn_men_ico_pnk_03.png");
                menuIcon4 = ld.getResource("res/drawable/btn_men_ico_pnk_04.png");
                menuIcon5 = ld.getResource("res/drawable/btn_men_ico_pnk_05.png");
                menuEventWake = ld.getResource("res/drawable/menu_eve_wak_pnk_0.png");
                itemOk = ld.getResource("res/drawable/btn_itm_ok_pnk.png");
                itemShop = ld.getResource("res/drawable/btn_itm_shop_pnk.png");
                okButton = ld.getResource("res/drawable/btn_ok_pnk.png");
                registerButton = ld.getResource("res/drawable/btn_reg_pnk.png");
                removeButton = ld.getResource("res/drawable/btn_rm_pnk.png");
                break;
            // Set 3 uses red; its menuNormalV2 is the same file that set 2 takes for screenId 26.
            case 3:
                menuNormal = ld.getResource("res/drawable/btn_menu_red_1.png");
                menuNormalV2 = ld.getResource("res/drawable/btn_menu_red_1_v2.png");
                menuIcon = ld.getResource("res/drawable/btn_men_ico_red_01.png");
                menuIconOn = ld.getResource("res/drawable/btn_men_ico_red_01_on.png");
                menuIcon2 = ld.getResource("res/drawable/btn_men_ico_red_02.png");
                menuIcon3 = ld.getResource("res/drawable/btn_men_ico_red_03.png");
                menuIcon4 = ld.getResource("res/drawable/btn_men_ico_red_04.png");
                menuIcon5 = ld.getResource("res/drawable/btn_men_ico_red_05.png");
                menuEventWake = ld.getResource("res/drawable/menu_eve_wak_red_0.png");
                itemOk = ld.getResource("res/drawable/btn_itm_ok_red.png");
                itemShop = ld.getResource("res/drawable/btn_itm_shop_red.png");
                okButton = ld.getResource("res/drawable/btn_ok_red.png");
                registerButton = ld.getResource("res/drawable/btn_reg_red.png");
                removeButton = ld.getResource("res/drawable/btn_rm_red.png");
                break;
            // Set 4 uses vio throughout.
            case 4:
                menuNormal = ld.getResource("res/drawable/btn_menu_vio_1.png");
                menuNormalV2 = ld.getResource("res/drawable/btn_menu_vio_1_v2.png");
                menuIcon = ld.getResource("res/drawable/btn_men_ico_vio_01.png");
                menuIconOn = ld.getResource("res/drawable/btn_men_ico_vio_01_on.png");
                menuIcon2 = ld.getResource("res/drawable/btn_men_ico_vio_02.png");
                menuIcon3 = ld.getResource("res/drawable/btn_men_ico_vio_03.png");
                menuIcon4 = ld.getResource("res/drawable/btn_men_ico_vio_04.png");
                menuIcon5 = ld.getResource("res/drawable/btn_men_ico_vio_05.png");
                menuEventWake = ld.getResource("res/drawable/menu_eve_wak_vio_0.png");
                itemOk = ld.getResource("res/drawable/btn_itm_ok_vio.png");
                itemShop = ld.getResource("res/drawable/btn_itm_shop_vio.png");
                okButton = ld.getResource("res/drawable/btn_ok_vio.png");
                registerButton = ld.getResource("res/drawable/btn_reg_vio.png");
                removeButton = ld.getResource("res/drawable/btn_rm_vio.png");
                break;
            // Set 5 uses yel throughout.
            case 5:
                menuNormal = ld.getResource("res/drawable/btn_menu_yel_1.png");
                menuNormalV2 = ld.getResource("res/drawable/btn_menu_yel_1_v2.png");
                menuIcon = ld.getResource("res/drawable/btn_men_ico_yel_01.png");
                menuIconOn = ld.getResource("res/drawable/btn_men_ico_yel_01_on.png");
                menuIcon2 = ld.getResource("res/drawable/btn_men_ico_yel_02.png");
                menuIcon3 = ld.getResource("res/drawable/btn_men_ico_yel_03.png");
                menuIcon4 = ld.getResource("res/drawable/btn_men_ico_yel_04.png");
                menuIcon5 = ld.getResource("res/drawable/btn_men_ico_yel_05.png");
                menuEventWake = ld.getResource("res/drawable/menu_eve_wak_yel_0.png");
                itemOk = ld.getResource("res/drawable/btn_itm_ok_yel.png");
                itemShop = ld.getResource("res/drawable/btn_itm_shop_yel.png");
                okButton = ld.getResource("res/drawable/btn_ok_yel.png");
                registerButton = ld.getResource("res/drawable/btn_reg_yel.png");
                removeButton = ld.getResource("res/drawable/btn_rm_yel.png");
                break;
            // Set 6 uses wht throughout.
            case 6:
                menuNormal = ld.getResource("res/drawable/btn_menu_wht_1.png");
                menuNormalV2 = ld.getResource("res/drawable/btn_menu_wht_1_v2.png");
                menuIcon = ld.getResource("res/drawable/btn_men_ico_wht_01.png");
                menuIconOn = ld.getResource("res/drawable/btn_men_ico_wht_01_on.png");
                menuIcon2 = ld.getResource("res/drawable/btn_men_ico_wht_02.png");
                menuIcon3 = ld.getResource("res/drawable/btn_men_ico_wht_03.png");
                menuIcon4 = ld.getResource("res/drawable/btn_men_ico_wht_04.png");
                menuIcon5 = ld.getResource("res/drawable/btn_men_ico_wht_05.png");
                menuEventWake = ld.getResource("res/drawable/menu_eve_wak_wht_0.png");
                itemOk = ld.getResource("res/drawable/btn_itm_ok_wht.png");
                itemShop = ld.getResource("res/drawable/btn_itm_shop_wht.png");
                okButton = ld.getResource("res/drawable/btn_ok_wht.png");
                registerButton = ld.getResource("res/drawable/btn_reg_wht.png");
                removeButton = ld.getResource("res/drawable/btn_rm_wht.png");
                break;

            // Negative or larger numbers reach here with no error, leaving all fourteen URLs null.
            default:
                break;
        }
    }

    /**
     * Works without an instance. It takes one of the URL fields or any other URL and returns the
     * decoded image or null.
     */
    public static Bitmap loadBitmap(URL url){
        Bitmap bmp = null;
        // Try-with-resources closes the stream whether or not decoding succeeds. A null url throws
        // NullPointerException from openStream, which the catch below turns into a null result.
        try (InputStream init = url.openStream()) {
            // decodeStream itself returns null for data it cannot decode, without throwing.
            bmp = BitmapFactory.decodeStream(init);

        } catch (Throwable e) {
            // Catching Throwable also turns errors raised while decoding, such as
            // OutOfMemoryError, into a null return after the stack trace prints.
            e.printStackTrace();
        }
        return bmp;

    }
}

/* Stand-in for the native engine libGameProc: defines the native methods declared in the tree, with no game logic. */
/* Numbers come back 0 (false), int arrays in the sizes the Java callers read, or the array passed in. */
#include <jni.h>

#define HA(name) Java_com_tellenix_ue0216_HadesActivity_##name

/* com.tellenix.ue0216.HadesActivity */
JNIEXPORT jint JNICALL HA(addonbilling)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT void JNICALL HA(getAddonID)(JNIEnv *env, jobject obj, jint no, jint flag, jboolean set) { }
JNIEXPORT jboolean JNICALL HA(ItemInfoGetStart)(JNIEnv *env, jobject obj) { return JNI_FALSE; }
JNIEXPORT void JNICALL HA(nifaceCalc)(JNIEnv *env, jobject obj, jintArray data, jint size) { }
JNIEXPORT void JNICALL HA(nscnAuto)(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL HA(nscnAutoButton)(JNIEnv *env, jobject obj) { }
JNIEXPORT void JNICALL HA(nscnCalc)(JNIEnv *env, jobject obj) { }
JNIEXPORT void JNICALL HA(nscnEnd)(JNIEnv *env, jobject obj) { }
JNIEXPORT void JNICALL HA(nscnGamePause)(JNIEnv *env, jobject obj) { }
JNIEXPORT void JNICALL HA(nscnGameResume)(JNIEnv *env, jobject obj) { }
JNIEXPORT jint JNICALL HA(nscnGameState)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jint JNICALL HA(nscnGetAutoMode)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jint JNICALL HA(nscnGetCntGame)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jint JNICALL HA(nscnGetCoinNum)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jintArray JNICALL HA(nscnGetControlCode)(JNIEnv *env, jclass cls, jintArray code, jint kind) { return code; }
JNIEXPORT jint JNICALL HA(nscnGetNowGame)(JNIEnv *env, jobject obj) { return 0; }
/* two panel values (PANEL_DATA_MAX) */
JNIEXPORT jintArray JNICALL HA(nscnGetPanelNum)(JNIEnv *env, jobject obj) { return (*env)->NewIntArray(env, 2); }
JNIEXPORT jint JNICALL HA(nscnGetPayIn)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jint JNICALL HA(nscnGetPayOut)(JNIEnv *env, jobject obj) { return 0; }
/* callers read data.length: no play data */
JNIEXPORT jintArray JNICALL HA(nscnGetPlayData)(JNIEnv *env, jobject obj) { return (*env)->NewIntArray(env, 0); }
JNIEXPORT jint JNICALL HA(nscnGetSetNum)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jint JNICALL HA(nscnGetTotalGame)(JNIEnv *env, jobject obj) { return 0; }
/* one value per item slot (ITEM_DATA_MAX) */
JNIEXPORT jintArray JNICALL HA(nscnGetUsedItem)(JNIEnv *env, jobject obj) { return (*env)->NewIntArray(env, 4); }
JNIEXPORT jint JNICALL HA(nscnMaxGame)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT void JNICALL HA(nscnPlayCancelButtonSE)(JNIEnv *env, jobject obj) { }
JNIEXPORT void JNICALL HA(nscnPlayOKButtonSE)(JNIEnv *env, jobject obj) { }
JNIEXPORT void JNICALL HA(nscnResultEnd)(JNIEnv *env, jobject obj) { }
JNIEXPORT void JNICALL HA(nscnSetting)(JNIEnv *env, jobject obj) { }
JNIEXPORT void JNICALL HA(nsndCtrl)(JNIEnv *env, jobject obj) { }
JNIEXPORT void JNICALL HA(PurchaseConfirmationDialog)(JNIEnv *env, jobject obj, jint kind) { }
JNIEXPORT jintArray JNICALL HA(nscnGetEvalution)(JNIEnv *env, jclass cls, jintArray code) { return code; }
JNIEXPORT void JNICALL HA(nscnInit)(JNIEnv *env, jobject obj) { }
JNIEXPORT void JNICALL HA(nscnItemUseFixedSave)(JNIEnv *env, jclass cls) { }
JNIEXPORT jint JNICALL HA(nscnItemUse)(JNIEnv *env, jclass cls, jint slot, jint a, jint b, jint c, jint d, jint e, jint f) { return 0; }
JNIEXPORT void JNICALL HA(nscnMenuBtnClick)(JNIEnv *env, jclass cls) { }

/* util.LoadForResidentTask */
JNIEXPORT void JNICALL Java_util_LoadForResidentTask_loadSndId(JNIEnv *env, jobject obj, jint id) { }

/* lordetro.ukJniBridge */
JNIEXPORT void JNICALL Java_lordetro_ukJniBridge_nscnSetToMenuFlg(JNIEnv *env, jclass cls, jboolean flg) { }

/* util.Dialog */
JNIEXPORT void JNICALL Java_util_Dialog_onCancel(JNIEnv *env, jobject obj, jlong pCpp) { }
JNIEXPORT void JNICALL Java_util_Dialog_onDismiss(JNIEnv *env, jobject obj, jlong pCpp) { }
JNIEXPORT void JNICALL Java_util_Dialog_onNegativeButton(JNIEnv *env, jobject obj, jlong pCpp) { }
JNIEXPORT void JNICALL Java_util_Dialog_onPositiveButton(JNIEnv *env, jobject obj, jlong pCpp) { }

/* util.Addon; row colours: only the alpha of getViewColor is used, opaque (0xFFFFFFFF) so rows show as drawn */
JNIEXPORT jboolean JNICALL Java_util_Addon_onItemClick(JNIEnv *env, jobject obj, jlong objID, jint position) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_util_Addon_getBackViewColor(JNIEnv *env, jobject obj, jlong objID, jint pos) { return 0; }
JNIEXPORT jint JNICALL Java_util_Addon_getViewColor(JNIEnv *env, jobject obj, jlong objID, jint pos) { return (jint) 0xFFFFFFFF; }

/* util.ForceList */
JNIEXPORT jint JNICALL Java_util_ForceList_getViewColor(JNIEnv *env, jobject obj, jlong objID, jint id) { return (jint) 0xFFFFFFFF; }
JNIEXPORT jboolean JNICALL Java_util_ForceList_onItemClick(JNIEnv *env, jobject obj, jlong objID, jint id) { return JNI_FALSE; }

/* debug.* */
JNIEXPORT void JNICALL Java_debug_Sdip_dispatchData(JNIEnv *env, jobject obj, jbyteArray data) { }
JNIEXPORT void JNICALL Java_debug_DebugDir_dispatchData(JNIEnv *env, jobject obj, jint id, jintArray tbl) { }
JNIEXPORT void JNICALL Java_debug_SoundLog_getData(JNIEnv *env, jobject obj, jintArray data, jint page) { }
JNIEXPORT void JNICALL Java_debug_DebugLamp_dispatchData(JNIEnv *env, jobject obj, jint no) { }
JNIEXPORT void JNICALL Java_debug_DebugSoundTest_playSound(JNIEnv *env, jobject obj, jint data) { }
JNIEXPORT void JNICALL Java_debug_DebugSoundTest_dispatchVolume(JNIEnv *env, jobject obj, jint type, jint value) { }
JNIEXPORT void JNICALL Java_debug_DebugAutoPlay_dispatchData(JNIEnv *env, jobject obj, jint index) { }
JNIEXPORT void JNICALL Java_debug_DebugScale_dispatchData(JNIEnv *env, jobject obj, jint data) { }
JNIEXPORT void JNICALL Java_debug_DebugForce_dispatchData(JNIEnv *env, jobject obj, jint no) { }
JNIEXPORT void JNICALL Java_debug_DebugProd_dispatchData(JNIEnv *env, jobject obj, jint prodNo, jint patn, jint trg, jint node, jint nodePtn) { }
JNIEXPORT void JNICALL Java_debug_sub_CallBackDebugInit_dispatch(JNIEnv *env, jobject obj, jint eReason, jint id, jint eKind) { }
JNIEXPORT void JNICALL Java_debug_sub_CallBackDebugSet_dispatch(JNIEnv *env, jobject obj, jint eReason, jint id, jint eKind) { }

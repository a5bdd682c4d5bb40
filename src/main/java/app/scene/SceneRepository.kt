/*
 * Supplies the scene lists and the chosen scenes for file and real-time transcription. Each tree
 * is parsed once from its raw JSON resource with Gson and cached in memory by resource id. The
 * chosen scene is stored as JSON in PrefsStore under its own key. The getters read the stored
 * scene first and fall back to the first leaf scene of the tree, so they return a value even
 * before anything was saved.
 */
package app.scene

import app.bootstrap.AppEntry
import com.elravia.recording.R
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.basetool.objects.XsrdYunSceneFirst
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import prefs.PrefsStore

/**
 * Recognition scenes. The scene trees come from the raw resources xsrd_convert_scene (file
 * transcription) and xsrd_realtime_scene (real-time transcription); the chosen scene of each is
 * stored, and until one is chosen the first scene of its tree is used.
 */
object SceneRepository {

    private const val CONVERT_SCENE_KEY = "sp_convert_scene_key"
    private const val REALTIME_SCENE_KEY = "sp_realtime_scene_key"
    private const val CONVERT_NO_MORE_TIPS_KEY = "sp_convert_scene_no_more_tips_key"

    private val gson = Gson()
    private val trees = HashMap<Int, List<XsrdYunSceneFirst>>()

    fun getConvertSceneTree(): List<XsrdYunSceneFirst> = loadTree(R.raw.xsrd_convert_scene)

    fun getRealtimeSceneTree(): List<XsrdYunSceneFirst> = loadTree(R.raw.xsrd_realtime_scene)

    fun getConvertScene(): XsrdYunSceneData =
        loadScene(CONVERT_SCENE_KEY) ?: firstScene(getConvertSceneTree())

    val convertScene: XsrdYunSceneData
        /**
         * JvmName keeps this getter from sharing the JVM name getConvertScene with the function
         * above.
         */
        @JvmName("convertScene") get() = getConvertScene()

    fun getRealtimeScene(): XsrdYunSceneData =
        loadScene(REALTIME_SCENE_KEY) ?: firstScene(getRealtimeSceneTree())

    /**
     * True once the user asked not to be asked for a scene again; the stored scene is used then.
     */
    fun isConvertNoMoreTips(): Boolean = PrefsStore.getBoolean(CONVERT_NO_MORE_TIPS_KEY, false)

    var isConvertNoMoreTips: Boolean
        /**
         * JvmName keeps the getter from clashing with the isConvertNoMoreTips function of the same
         * JVM name.
         */
        @JvmName("convertNoMoreTips") get() = isConvertNoMoreTips()
        set(value) = PrefsStore.putBoolean(CONVERT_NO_MORE_TIPS_KEY, value)

    fun saveConvertScene(scene: XsrdYunSceneData, noMoreTips: Boolean) {
        PrefsStore.putStringPreference(CONVERT_SCENE_KEY, gson.toJson(scene))
        PrefsStore.putBoolean(CONVERT_NO_MORE_TIPS_KEY, noMoreTips)
    }

    fun saveRealtimeScene(scene: XsrdYunSceneData, noMoreTips: Boolean) {
        PrefsStore.putStringPreference(REALTIME_SCENE_KEY, gson.toJson(scene))
        PrefsStore.putBoolean(CONVERT_NO_MORE_TIPS_KEY, noMoreTips)
    }

    @Synchronized
    private fun loadTree(rawId: Int): List<XsrdYunSceneFirst> = trees.getOrPut(rawId) {
        // Any failure to open, read or parse the resource yields an empty list. getOrPut caches
        // that result too, so a tree that failed once stays empty for the rest of the process.
        runCatching {
            val text = AppEntry.getAppContext().resources.openRawResource(rawId)
                .bufferedReader().use { it.readText() }
            gson.fromJson<List<XsrdYunSceneFirst>>(text, object : TypeToken<List<XsrdYunSceneFirst>>() {}.type)
        }.getOrNull() ?: emptyList()
    }

    private fun loadScene(key: String): XsrdYunSceneData? = runCatching {
        // When nothing is stored, the preference gives null and Gson returns null for it.
        // Malformed JSON throws, and runCatching turns that into null as well, so both cases fall
        // back to the first scene.
        gson.fromJson(PrefsStore.getStringPreference(key, null), XsrdYunSceneData::class.java)
    }.getOrNull()

    /**
     * Takes the first second-level item whose own item list has a first scene, and returns that
     * scene. Example: [A(items=null), B(items=[C(items=[]), D(items=[s1, s2])])] gives s1. An
     * empty tree gives a default XsrdYunSceneData.
     */
    private fun firstScene(tree: List<XsrdYunSceneFirst>): XsrdYunSceneData =
        tree.firstNotNullOfOrNull { first -> first.items?.firstNotNullOfOrNull { it.items?.firstOrNull() } }
            ?: XsrdYunSceneData()
}

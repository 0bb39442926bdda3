/*
 * Reuses ChooseIconPackActivity whole and only swaps the intent actions it queries, so a different
 * set of installed packs fills the same list.
 */
package com.talbeTro.lite.chooseicon

/**
 * The other icon packs: those made for other launchers (Nova, Apex, GO, TeslaCoil), which carry
 * their icon list in assets/drawable.xml. Picking works as in ChooseIconPackActivity and returns the
 * same "image" result.
 */
class IconPackActivity : ChooseIconPackActivity() {

    override val packActions: List<String> = listOf(
            "com.novalauncher.THEME",
            "com.teslacoilsw.launcher.THEME",
            "com.anddoes.launcher.THEME",
            "com.gau.go.launcherex.theme")
}

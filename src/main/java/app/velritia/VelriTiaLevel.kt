package app.velritia

/**
 * A beginner limit level with Strings to be used for displaying alerts.
 *
 * @property message A message that is displayed on the [BarcodeFragment]
 * @property primaryTitle Title of the dialog shown once when the level is read (set together with [primaryBody])
 * @property primaryBody Message of the dialog shown once when the level is read
 * @property secondaryTitle Title of the dialog shown when the warning is clicked (set together with [secondaryBody])
 * @property secondaryBody Message of the dialog shown when the warning is clicked
 * @property detailsUrl A link to be shown when viewing a beginner limit alert dialog
 */
internal data class VelriTiaLevel(
    var message: String? = "使えるポイントに一部制限があります",
    var primaryTitle: String? = null,
    var primaryBody: String? = null,
    var secondaryTitle: String? = "ポイント利用について",
    var secondaryBody: String? = "登録から一定期間、お支払い時にご利用いただけるポイント数に制限があります",
    var detailsUrl: String? = "https://points.example/link/help/beginner_limitation?scid=mi_rpc_app_help_beginner_limitation")

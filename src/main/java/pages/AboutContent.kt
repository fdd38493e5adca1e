/*
 * Renders the about page from three sources: the package manager for the label and version, the
 * user view model's LiveData for the signed-in user, and the passed admin params for the VIP
 * privileges text. A user fetch starts once on entry. The observer then updates local state, so
 * the text switches between not signed in, user and VIP user as the LiveData changes.
 */
package pages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import com.norbelia.total.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.viewmodel.AGUserViewModel

/** The app's facts: name and version, the signed-in user, and what VIP gives (admin params). */
@Composable
fun AboutContent(appData: AdminParams, userViewModel: AGUserViewModel) {
    LaunchedEffect(Unit) { userViewModel.getUserInfo() }
    // Seeded from the LiveData's current value, so a cached user shows before the fetch returns.
    var user by remember { mutableStateOf(userViewModel.userLiveData.value) }
    // observeForever is not tied to a lifecycle, so removing the observer in onDispose is what
    // stops updates after the page leaves.
    DisposableEffect(userViewModel) {
        val observer = Observer<AGV2UserInfo?> { user = it }
        userViewModel.userLiveData.observeForever(observer)
        onDispose { userViewModel.userLiveData.removeObserver(observer) }
    }
    val context = LocalContext.current
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    Column(Modifier.padding(16.dp)) {
        Text(context.applicationInfo.loadLabel(context.packageManager).toString(), style = MaterialTheme.typography.headlineSmall)
        // A null versionName is shown as empty.
        Text(stringResource(R.string.about_version, info.versionName ?: ""))
        Text(
            if (user == null) stringResource(R.string.about_not_signed_in)
            else stringResource(if (user!!.isVip()) R.string.about_user_vip else R.string.about_user, user!!.nickname),
            Modifier.padding(top = 16.dp)
        )
        Text(stringResource(R.string.about_vip_privileges), Modifier.padding(top = 16.dp), style = MaterialTheme.typography.titleMedium)
        Text(appData.vip_membership_privileges)
    }
}

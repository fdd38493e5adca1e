/*
 * Chooses one of three states from two view-model values: a spinner while refreshing, the weather
 * fields on success, or an unavailable message with a retry button that calls `initPermission`.
 * WeatherFields turns a FreeWeather into label and value rows and leaves out any field with no
 * value.
 */
package screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.viewmodel.AGLiveIndexViewModel
import theme.AGTheme
import widget.AGBack

/** The day's weather: loading, the known fields, or why there is none with a way to ask again. */
@Composable
fun WeatherScreen(viewModel: AGLiveIndexViewModel) {
    // Both values are read once per composition, and the `when` below decides from them.
    val state = viewModel.isAllowPositionStatus.value
    val weather = viewModel.dailyWeather.value
    AGTheme {
        AGBack(title = stringResource(R.string.weather_title)) {
            Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The order of the branches matters: refreshing wins even over an earlier success,
                // and a success with null weather falls through to the unavailable branch.
                when {
                    state.isRefreshing -> {
                        CircularProgressIndicator()
                        Text(stringResource(R.string.weather_loading))
                    }
                    state.isSuccess && weather != null -> WeatherFields(weather)
                    else -> {
                        Text(stringResource(R.string.weather_unavailable))
                        // Retrying goes through the view model's `initPermission`, not through any
                        // weather call made here.
                        Button(onClick = { viewModel.initPermission() }) { Text(stringResource(R.string.weather_retry)) }
                    }
                }
            }
        }
    }
}

/** The weather's known fields, one labelled row each. */
@Composable
fun WeatherFields(weather: FreeWeather) {
    // Each label is paired with nullable text. A temperature or the pressure gets its unit only
    // when its text is non-empty, so "21" becomes "21°C" and "" becomes null. The filter then
    // drops every null or empty value, so missing fields get no row.
    listOf(
        R.string.weather_location_label to weather.city,
        R.string.day_temperature_label to weather.tem_day.takeIf { it.isNotEmpty() }?.let { "$it°C" },
        R.string.night_temperature_label to weather.tem_night.takeIf { it.isNotEmpty() }?.let { "$it°C" },
        R.string.wind_direction_label to weather.win,
        R.string.wind_speed_label to weather.win_meter,
        R.string.humidity_label to weather.humidity,
        R.string.pressure_label to weather.pressure.takeIf { it.isNotEmpty() }?.let { "$it ${stringResource(R.string.pressure_unit)}" },
        R.string.air_quality_label to weather.air
    ).filter { !it.second.isNullOrEmpty() }.forEach { (label, value) ->
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(stringResource(label))
            // The value cannot be null here, because the filter above removed nulls.
            Text(value!!)
        }
    }
}

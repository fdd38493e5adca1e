/*
 * Fetches the daily weather from the network, turns its non-empty fields into a multi-line text,
 * and posts it as a high-priority notification that opens a splash screen above the main screen
 * when tapped. doWork blocks its worker thread with runBlocking, while the fetch, channel setup
 * and notify all run on the IO dispatcher. The channel is registered before the notification is
 * built, so the "weather_channel" id is present on API 26 and above when notify runs. Any
 * exception on this path is logged and reported to WorkManager as a failure.
 */
package com.norbelia.total.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norbelia.total.R
import com.norbelia.total.activity.SplashWeatherActivity
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.AppStoreStatus
import com.norbelia.total.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runBlocking
import router.ActivityRouter

class WeatherWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    /**
     * Returns success only after notify has been called. Any Throwable from the fetch, the casts
     * or the notification calls becomes Result.failure instead of crashing the worker.
     */
    override fun doWork(): Result {
        return runBlocking {

            try {
                withContext(Dispatchers.IO) {
                    val dailyResponse = BaseApi.getWeather().getDailyWeather()
                    // The unchecked cast throws if data is null or of another type. The catch
                    // below turns that into a failure, and nothing is posted.
                    val dailyWeather = dailyResponse.data as FreeWeather

                    // If the service lookup returns null, this cast throws before any channel or
                    // notification is created.
                    val notificationService = ContextCompat.getSystemService(
                        applicationContext,
                        NotificationManager::class.java
                    ) as NotificationManager

                    // Create the NotificationChannel, but only on API 26+ because
                    // the NotificationChannel class is new and not in the support library
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channelName = applicationContext.getString(R.string.weather_channel_name)
                        val importance = NotificationManager.IMPORTANCE_HIGH
                        // This channel id must match the one passed to NotificationCompat.Builder
                        // below. Creating a channel whose id already exists does not change the
                        // importance the user may have set.
                        val channel = NotificationChannel("weather_channel", channelName, importance)
                        channel.description =
                            applicationContext.getString(R.string.weather_channel_description)
                        notificationService.createNotificationChannel(channel)
                    }


                    val builder = StringBuilder()

                    val locationLabel = applicationContext.getString(R.string.weather_location_label)

                    val dayTemperatureLabel = applicationContext.getString(R.string.day_temperature_label)

                    val nightTemperatureLabel = applicationContext.getString(R.string.night_temperature_label)

                    val windDirectionLabel = applicationContext.getString(R.string.wind_direction_label)

                    val windSpeedLabel = applicationContext.getString(R.string.wind_speed_label)

                    val humidityLabel = applicationContext.getString(R.string.humidity_label)

                    val pressureLabel = applicationContext.getString(R.string.pressure_label)

                    val pressureUnit = applicationContext.getString(R.string.pressure_unit)

                    val airQualityLabel = applicationContext.getString(R.string.air_quality_label)

                    // 构造通知内容
                    if (!AppStoreStatus.isDomesticChannel() && !AppStoreStatus.isOverseasChannel() && dailyWeather.city.isNotEmpty()) {
                        // The city prefix is shown only when both channel checks are false and a
                        // city is present.
                        builder.append("$locationLabel ${dailyWeather.city}: ")
                    }


                    // With tem_day "25" and tem_night "18", this and the next block produce "<day
                    // label> 25°C, <night label> 18°C" followed by a newline. If tem_night is
                    // empty, the line ends in ", " and the wind text continues on the same line.
                    if (dailyWeather.tem_day.isNotEmpty()) {
                        builder.append("$dayTemperatureLabel ${dailyWeather.tem_day}°C, ")
                    }
                    if (dailyWeather.tem_night.isNotEmpty()) {
                        builder.append("$nightTemperatureLabel ${dailyWeather.tem_night}°C\n")
                    }


                    if (dailyWeather.win.isNotEmpty()) {
                        builder.append("$windDirectionLabel: ${dailyWeather.win} ")
                    }
                    // Only the speed appends a newline, so the wind direction and speed share one
                    // line.
                    if (dailyWeather.win_meter.isNotEmpty()) {
                        builder.append("$windSpeedLabel ${dailyWeather.win_meter}\n")
                    }

                    if (dailyWeather.humidity.isNotEmpty()) {
                        builder.append("$humidityLabel: ${dailyWeather.humidity}, ")
                    }

                    if (dailyWeather.pressure.isNotEmpty()) {
                        builder.append("$pressureLabel: ${dailyWeather.pressure} $pressureUnit\n")
                    }


                    if (dailyWeather.air.isNotEmpty()) {
                        builder.append("$airQualityLabel ${dailyWeather.air}")
                    }

                    // If every field is empty, this is an empty string, and the notification is
                    // still posted with only its title.
                    val contentText = builder.toString()


                    // 构造 PendingIntent
                    val resultPendingIntent = TaskStackBuilder.create(applicationContext).run {
                        // These flags make the launch start a fresh task, clearing any existing
                        // one. The main screen then sits at the bottom of the back stack.
                        val mainIntent =
                            Intent(this@WeatherWorker.applicationContext, ActivityRouter.mainActivityClass())
                        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                        val splashIntent =
                            Intent(this@WeatherWorker.applicationContext, SplashWeatherActivity::class.java)

                        // Adds any manifest-declared parents of the main activity, then the main
                        // activity. Back from the splash screen returns through that stack.
                        addNextIntentWithParentStack(mainIntent) // 添加主活动作为父活动
                        addNextIntent(splashIntent) // 添加目标活动

                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                        // runs and replaces its intents' extras each time.
                        getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        ) // 创建 PendingIntent
                    }

                    // 构造 Notification Builder
                    val builders: NotificationCompat.Builder =
                        NotificationCompat.Builder(
                            applicationContext,
                            "weather_channel"
                        )
                            .setSmallIcon(R.mipmap.notification_icon)
                            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                            .setContentTitle(applicationContext.getString(R.string.weather_channel_name))
                            .setContentText(contentText)
                            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                            .setContentIntent(resultPendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setAutoCancel(false)


                    // The fixed id 1001 makes each run replace the previous weather notification
                    // rather than add another. Because setAutoCancel(false) is set, it stays after
                    // being tapped.
                    notificationService.notify(1001, builders.build())
                }
                Result.success()
            } catch (e: Throwable) {
                // Only the exception message is logged, not its stack trace.
                AppLogger.error("WeatherWorker", "Error fetching weather data: ${e.message}")
                Result.failure()
            }
        }
    }

}

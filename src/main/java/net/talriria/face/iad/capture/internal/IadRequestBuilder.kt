/*
 * Assembles a Payload protobuf from the captured images, the options and device facts, serializes
 * it, and returns what PayloadUploader.send gives back for those bytes. The camera output sizes,
 * the app version name and the RootDetector are gathered once at construction and reused by every
 * buildPayload call. If RootDetector cannot be created, construction fails with
 * DeviceInfoException, while a failed camera lookup only leaves the size list empty.
 */
package net.talriria.face.iad.capture.internal

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import com.google.protobuf.kotlin.toByteString

internal class IadRequestBuilder(context: Context) {

    private val uploader = PayloadUploader(context)
    /**
     * Any exception from the camera lookup, including the two it declares, yields an empty list,
     * so CameraInfo then carries no sizes.
     */
    val outputSizes = runCatching {
        listFrontCameraSizes(context)
    }.getOrDefault(emptyList())
    /**
     * Null when the package lookup fails or the package has no version name; buildPayload then
     * omits the app version.
     */
    val appVersion = getAppVersionName(context)

    val deviceInfo = runCatching {
        RootDetector(context)
    }.getOrElse {
        throw DeviceInfoException()
    }

    fun buildPayload(
        controlPhoto: ProcessedImage,
        photo: ProcessedImage,
        migrations: ArrayList<Migration>?,
        extra: ArrayList<ProcessedImage>,
        iadOptions: IadOptions,
        duration: Long,
        rotation: Int?,
        token: PayloadToken?,
    ): ByteArray {
        val payloadBuilder = Payload.newBuilder()
        migrations?.let { payloadBuilder.addAllMigrations(it) }

        // Picks the configured step at selectedIndex; an index outside steps throws
        // IndexOutOfBoundsException.
        val currentDataFlow = iadOptions.uiSettings.steps[iadOptions.uiSettings.selectedIndex]

        val imageFormat = when (currentDataFlow.format) {
            ImageFormat.JPEG -> EncodedImageFormat.JPEG
            ImageFormat.PNG -> EncodedImageFormat.PNG
        }
        val protoImageFormat = EncodingType.newBuilder().setFormat(imageFormat)

        // JPEG steps must carry a quality, otherwise the !! throws NullPointerException; PNG steps
        // set no quality.
        if (currentDataFlow.format == ImageFormat.JPEG) {
            protoImageFormat.setQuality(currentDataFlow.jpegQuality!!)
        }

        // A failed check counts as a wrong timestamp
        val timestampCheck = runCatching {
            TimestampValidator.isInvalid(photo.image.timestamp)
        }
        val isTimestampWrong = timestampCheck.isFailure || timestampCheck.getOrNull() == true

        // Any of root, emulator or wrong timestamp sets the quality flag, and an exception from
        // either detector also sets it to true.
        val isHacked = runCatching {
            val isRooted = deviceInfo.isDeviceRooted()
            val isEmulator = EmulatorDetector.isEmulator()
            isRooted || isEmulator || isTimestampWrong
        }.getOrElse {
            true
        }

        // The encoding settings are appended after any earlier migrations, and this timestamp is
        // in whole seconds while clientTime below is in milliseconds.
        payloadBuilder
            .addMigrations(protoImageFormat.build())
            .addTimestamps(System.currentTimeMillis() / 1000)
            .setControlPhoto(controlPhoto.bytes().toByteString())
            .setPhoto(photo.bytes().toByteString())
            .addQualityFlags(QualityFlags.newBuilder().setValue(isHacked).build())
            .setSdkVersion()

        if (extra.isNotEmpty()) {
            payloadBuilder.addAllExtra(extra.map { it.bytes().toByteString() })
        }

        // One offset is read per call and shared by both image timings, so the two timings use the
        // same base.
        val bootTimeOffset = BootTimeClock.bootTimeOffset()

        val kind = when (iadOptions.captureType) {
            CaptureType.FACE -> Kind.FACE
            CaptureType.DOCUMENT -> Kind.DOCUMENT
        }

        // Width and height come from the control photo only; the main photo's size is not
        // recorded.
        val captureInfo = CaptureInfo.newBuilder()
            .setHeight(controlPhoto.size.height)
            .setWidth(controlPhoto.size.width)
            .setSystemInfo(SystemInfo.newBuilder().setOsName().setApiVersion("API ${Build.VERSION.SDK_INT}").build())
            .setDeviceInfo(
                DeviceInfo.newBuilder()
                    .setManufacturer(Build.MANUFACTURER)
                    .setDeviceType()
                    .setModel(Build.MODEL)
                    .build(),
            )
            .setTimings(
                Performance.newBuilder()
                    .setControlTiming(controlPhoto.timing(bootTimeOffset))
                    .setPhotoTiming(photo.timing(bootTimeOffset))
                    .setDuration(duration)
                    .setClientTime(System.currentTimeMillis())
                    .build(),
            )
            .setCameraInfo(CameraInfo.newBuilder().addAllSizes(outputSizes).build())
            .setKind(kind)
            .setRotation(
                Rotation.newBuilder()
                    .setSensorOrientation()
                    .setDisplayOrientation()
                    .apply {
                        // Rotation is optional; a null argument leaves the field unset.
                        rotation?.let { setRotation(it) }
                    },
            )

        // The token is set only when both the PayloadToken and its string are non-null.
        token?.token?.let {
            captureInfo.setToken(it)
        }

        payloadBuilder.setCaptureRequest(captureInfo.build())
        payloadBuilder.addFlush()

        appVersion?.let {
            payloadBuilder.setAppVersion(it)
        }

        val payload = payloadBuilder.build()

        val payloadBytes = payload.toByteArray()

        return uploader.send(payloadBytes)
    }

    companion object {
        private val TAG = IadRequestBuilder::class.simpleName

        @JvmStatic
        @Throws(StreamConfigException::class, CameraCharacteristicsException::class)
        fun listFrontCameraSizes(context: Context): ArrayList<FrameSize> {
            // Returns an empty list, not an exception, when the camera is not front-facing or has
            // no stream configuration map.
            val deviceCameras = arrayListOf<FrameSize>()
            val cameraService = (context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)

            // Only the camera with identifier "1" is queried; other cameras are not listed.
            val identifier = "1"

            // Any failure from getCameraCharacteristics, such as an unknown identifier, is
            // rethrown as CameraCharacteristicsException.
            val characteristics = runCatching {
                cameraService.getCameraCharacteristics(identifier)
            }.getOrElse {
                throw CameraCharacteristicsException()
            }

            // The throw in getOrElse runs outside runCatching, so StreamConfigException reaches
            // the caller.
            runCatching {
                val isCameraFront =
                    characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT

                if (isCameraFront) {
                    characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        ?.getOutputSizes(android.graphics.ImageFormat.YUV_420_888)
                        ?.map {
                            FrameSize.newBuilder().setWidth(it.width).setHeight(it.height).build()
                        }?.let {
                            deviceCameras.addAll(it)
                        }
                }
            }.getOrElse {
                throw StreamConfigException()
            }
            return deviceCameras
        }

        @JvmStatic
        fun getAppVersionName(context: Context): String? {
            return try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                pInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }
}

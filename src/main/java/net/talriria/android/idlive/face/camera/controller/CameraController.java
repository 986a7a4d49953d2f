/*
 * Contract for a camera that can be opened, previewed, stopped, closed and asked to take a photo,
 * with queries for open and preview state and for supported int formats. Photo and frame
 * processors and the opened and error listeners sit in nullable slots, each read and set through
 * its own pair. As an AutoCloseable it also fits try-with-resources.
 */
package net.talriria.android.idlive.face.camera.controller;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.android.idlive.face.camera.process.FrameProcessor;
import net.talriria.android.idlive.face.camera.process.ImageProcessor;

import org.jetbrains.annotations.Nullable;

@Instrumented
public interface CameraController extends AutoCloseable {
  void openCamera();

  void startPreview();

  void stopPreview();

  void closeCamera();

  void takePhoto();

  boolean isCameraOpened();

  boolean doesItSupport(int format);

  void setImageFormat(int imageFormat);

  boolean isPreviewStarted();

  @Nullable
  ImageProcessor getPhotoProcessor();

  void setPhotoProcessor(@Nullable ImageProcessor photoProcessor);

  @Nullable
  FrameProcessor getFrameProcessor();

  void setFrameProcessor(@Nullable FrameProcessor frameProcessor);

  @Nullable
  OnCameraOpenedListener getOnCameraOpenedListener();

  void setOnCameraOpenedListener(@Nullable OnCameraOpenedListener listener);

  @Nullable
  OnCameraErrorListener getOnCameraErrorListener();

  void setOnCameraErrorListener(@Nullable OnCameraErrorListener listener);
}

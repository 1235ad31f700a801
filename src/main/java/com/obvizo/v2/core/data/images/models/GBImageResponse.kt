package com.obvizo.v2.core.data.images.models

import android.graphics.Bitmap

class GBImageData(val mBitmap: Bitmap?)

/** The result of a load: the url and, when it succeeded, the image. */
class GBImageResponse(val url: String?, val imageData: GBImageData?)

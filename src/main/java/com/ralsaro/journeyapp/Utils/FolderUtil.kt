/*
 * Deletes the ContentFiles directory under the app's internal files directory together with
 * everything inside it; a missing directory is left as is.
 */
package com.ralsaro.journeyapp.Utils

import android.content.Context
import java.io.File

class FolderUtil {

    companion object {

        @JvmStatic
        fun deleteImagesDirectory(context: Context) {

            val filePath = context.filesDir.path
            val directory = File("$filePath/ContentFiles")

            directory.deleteRecursively()
        }
    }
}

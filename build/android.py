#!/usr/bin/env python3
"""Android step of the Maven build (run by the pom in generate-sources).

Unpacks every AAR that maven-dependency-plugin copied to target/aar, copies each classes.jar
(and any libs/*.jar) to target/aar-jars with the group id in its name, then runs Debian's aapt
over src/main/res and the AARs' res to make R.java for the app and each library package, and
the resource APK that Robolectric reads through com/android/tools/test_config.properties.
Usage: android.py FRAMEWORK_RES_APK
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
APP_PACKAGE = "com.renvano.voice.changer.with.effects.appstechnolab"


def main():
    framework = sys.argv[1]
    aar_dir = os.path.join(TARGET, "aar")
    jars = os.path.join(TARGET, "aar-jars")
    gen = os.path.join(TARGET, "generated-sources", "r")
    for d in (jars, gen):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)

    res_dirs, packages = [], []
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        base = name[:-4]
        out = os.path.join(aar_dir, base)
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
            z.extractall(out)
        if os.path.isfile(os.path.join(out, "classes.jar")):
            shutil.copy(os.path.join(out, "classes.jar"), os.path.join(jars, base + ".jar"))
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            for lib in os.listdir(libs):
                if lib.endswith(".jar"):
                    shutil.copy(os.path.join(libs, lib), os.path.join(jars, base + "-" + lib))
        res = os.path.join(out, "res")
        if os.path.isdir(res) and any(os.scandir(res)):
            with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
                package = re.search(r'package="([^"]+)"', f.read()).group(1)
            res_dirs.append(res)
            if package not in packages:
                packages.append(package)

    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    assets = os.path.join(ROOT, "src", "main", "assets")
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", framework, "-J", gen, "-F", apk,
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)
    # The committed Manifest.java is the app's only class of that name.
    generated_manifest = os.path.join(gen, *APP_PACKAGE.split("."), "Manifest.java")
    if os.path.exists(generated_manifest):
        os.remove(generated_manifest)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()

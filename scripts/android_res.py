#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run in generate-sources.

1. Unpacks the classes of every AAR that maven-dependency-plugin copied to target/aars
   into target/classes (javac and surefire read that folder).
2. Copies each AAR's res/ with the rewrites that Debian's aapt v1 needs.
3. Runs aapt against framework-res: R.java for the app and every library package,
   and a resource package (target/android/resources.ap_).
4. Writes com/android/tools/test_config.properties, from which Robolectric loads
   the manifest and the resources.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
UNPACKED = os.path.join(TARGET, "aar")
CLASSES = os.path.join(TARGET, "classes")
GEN = os.path.join(TARGET, "generated-sources", "r")
ANDROID = os.path.join(TARGET, "android")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.zenvefen.weather"
# R classes that the project's own code imports besides the app's
EXTRA_PACKAGES = ["com.altavio.advertising"]
# AARs whose classes are needed but whose resources clash with androidx
CLASSES_ONLY = ("com.android.support.",)


def version_too_new(folder):
    m = re.search(r"-v(\d+)", folder)
    return m is not None and int(m.group(1)) >= 30


def fix_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]*)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr\s+name="(android:[^"]*)"\s+format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]*)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def copy_res(src, dst):
    for folder in sorted(os.listdir(src)):
        if version_too_new(folder):
            continue
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dst, folder, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text = fix_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(out, "w", encoding="utf-8") as f:
                f.write(text)


def unpack(aar):
    name = aar[:-4]
    dest = os.path.join(UNPACKED, name)
    stamp = os.path.join(dest, ".done")
    if os.path.exists(stamp) and os.path.exists(os.path.join(CLASSES, ".aar-" + name)):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    with zipfile.ZipFile(os.path.join(AARS, aar)) as z:
        z.extractall(os.path.join(dest, "raw"))
    raw = os.path.join(dest, "raw")
    jars = [os.path.join(raw, "classes.jar")]
    libs = os.path.join(raw, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    os.makedirs(CLASSES, exist_ok=True)
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith(".class") and not entry.startswith("META-INF/"):
                        z.extract(entry, CLASSES)
    if os.path.isdir(os.path.join(raw, "res")) and not name.startswith(CLASSES_ONLY):
        copy_res(os.path.join(raw, "res"), os.path.join(dest, "res"))
    open(os.path.join(CLASSES, ".aar-" + name), "w").close()
    open(stamp, "w").close()
    return dest


def aar_package(dest):
    with open(os.path.join(dest, "raw", "AndroidManifest.xml"), encoding="utf-8") as f:
        m = re.search(r'package="([^"]+)"', f.read())
    return m.group(1) if m else None


def main():
    aars = sorted(a for a in os.listdir(AARS) if a.endswith(".aar")) if os.path.isdir(AARS) else []
    res_dirs, packages = [], []
    for aar in aars:
        dest = unpack(aar)
        if os.path.isdir(os.path.join(dest, "res")):
            res_dirs.append(os.path.join(dest, "res"))
        pkg = aar_package(dest)
        if pkg and pkg != APP_PACKAGE and pkg not in packages:
            packages.append(pkg)
    packages += [p for p in EXTRA_PACKAGES if p not in packages]
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    os.makedirs(ANDROID, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST]
    if os.path.isdir(RES):
        cmd += ["-S", RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-I", FRAMEWORK, "-J", GEN, "--extra-packages", ":".join(packages),
            "-F", os.path.join(ANDROID, "resources.ap_")]
    out = subprocess.run(cmd, capture_output=True, text=True)
    for line in (out.stdout + out.stderr).splitlines():
        if "nothing matches overlay file" not in line:
            print(line)
    if out.returncode != 0:
        sys.exit(out.returncode)
    shutil.copyfile(MANIFEST, os.path.join(ANDROID, "AndroidManifest.xml"))
    props = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(ANDROID, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(ANDROID, "AndroidManifest.xml"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()

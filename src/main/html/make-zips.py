"""Packs the manual pages' resources into the app's assets: html/<variant>.zip holds
resources/<file> for the files of common/ and of the variant's folder (the builder unpacks it
beside the pages it writes). Run from this folder after changing a file."""
import os
import zipfile

for variant in ("default", "mini"):
    files = {}
    for folder in ("common", variant):
        for name in os.listdir(folder):
            files[name] = os.path.join(folder, name)
    os.makedirs("../assets/html", exist_ok=True)
    with zipfile.ZipFile("../assets/html/%s.zip" % variant, "w", zipfile.ZIP_DEFLATED) as archive:
        for name in sorted(files):
            info = zipfile.ZipInfo("resources/" + name, date_time=(2024, 1, 1, 0, 0, 0))
            info.compress_type = zipfile.ZIP_DEFLATED
            with open(files[name], "rb") as source:
                archive.writestr(info, source.read())
